/*
 * Command-line uploader that checks its arguments and fetches the form's field list with a GET. It
 * then splits the CSV input into chunk files and posts each chunk from a background thread while
 * the main thread draws a progress line. All state is static: main fills the arguments, the add
 * methods fill splittedFiles and reset the counters, run consumes the chunks and advances
 * processedFileCount and errorCount, and showProgress polls those counters until they meet. The
 * "-clear" argument skips all of this and only logs out.
 */
package com.zoho.creator.client.tool;

import com.zoho.creator.client.common.FileOperations;
import com.zoho.creator.client.common.OAuth2Util;
import com.zoho.creator.client.tool.util.ToolUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends Thread only so that run can perform the uploads. Every value run needs is read from
 * static fields, so they must be set before start is called.
 */
public class ConsoleObjectNew extends Thread
{
	private static String scopeName;
	private static String appLinkName;
	private static JSONObject fieldDetails;
	private static String formLinkName;
	private static String requestUrl;
	private static String responseDataString;
	private static JSONObject responseDataJson;
	private static File inputFile;
	private static String inputFilePath;
	private static String criteriaField;
	private static String serviceUrl;
	private static String appAction;
	private static String formAction;
	/**
	 * These counters are floats so the progress division in showProgress is not integer division.
	 * They are volatile because the upload thread writes them and the main thread reads them.
	 */
	private static volatile float splittedFileCount;
	private static volatile float processedFileCount;
	private static volatile List<File> splittedFiles;
	private static volatile int errorCount;
	/**
	 * The directory is created fresh by each run, named after the current time in milliseconds,
	 * and removed later only when no chunk failed.
	 */
	private static volatile String errorResponsePath;
	private static Logger logger = Logger.getLogger(ConsoleObjectNew.class.getName());
	private static PostMethod postMethod;
	/**
	 * One client serves both the field lookup on the main thread and the uploads on the worker
	 * thread.
	 */
	private static final HttpClient HTTP_CLIENT = new HttpClient();

	public static void main(String args[]) throws Exception
	{
		// Arguments are expected in this order: CSV path, "-e", app link name, "-a" or "-au", form
		// link name, then the criteria field for "-au" only. Fewer arguments end in an index
		// exception before any request is made.
		if (!args[0].trim().equals("-clear"))
		{
			serviceUrl = OAuth2Util.getServiceUrl();
			inputFilePath = args[0].trim();
			inputFile = new File(inputFilePath);
			scopeName = OAuth2Util.getOwnerName();
			
			if(scopeName.equals(""))
			{
				throw new Exception("Invalid Ownername");
			}

			if (!inputFile.isFile())
			{
				throw new Exception("File not found.");
			}

			if (!FilenameUtils.getExtension(inputFilePath).equals("csv"))
			{
				throw new Exception("Invalid File Type. Pass the valid Comma Seperated Value File(.csv)");
			}
			
			appAction = args[1].trim();

			if (!appAction.equals("-e"))
			{
				throw new Exception("Invalid App Action.");
			}
			
			appLinkName = args[2].trim();

			if (appLinkName.equals(""))
			{
				throw new Exception("Invalid App Link Name.");
			}
			
			formAction = args[3].trim();
			
			if (!formAction.equals("-a") && !formAction.equals("-au"))
			{
				throw new Exception("Invalid Form Action.");
			}
			
			formLinkName = args[4].trim();
			
			if (formLinkName.equals(""))
			{
				throw new Exception("Invalid Form Name.");
			}
			
			accumulateFormFields();
			
			if (formAction.equals("-au"))
			{
				criteriaField = args[5].trim();
				
				if (criteriaField.equals(""))
				{
					throw new Exception("Criteria Field not found in Command.");
				}
				
				accumulateFormFields();
				
				// The criteria field must exist in the form and carry "unique" set to true. A
				// missing "unique" key is rejected the same way as false.
				if(!fieldDetails.has(criteriaField))
				{
					throw new Exception("Invalid Criteria Field.");
				}
				
				JSONObject fieldObj = fieldDetails.getJSONObject(criteriaField);
				
				if(fieldObj.has("unique"))
				{
					if(fieldObj.getBoolean("unique"))
					{
						addOrUpdateRecords();
					}
					else
					{
						throw new Exception("Unique Colmun only can be passed as Criteria Column.");
					}
				}
				else
				{
					throw new Exception("Unique Colmun only can be passed as Criteria Column.");
				}
			}
			else
			{
				addRecords();
			}
		}
		else
		{
			OAuth2Util.logout();
		}
	}

	private static void accumulateFormFields() throws Exception
	{
		// For example, owner "o", app "a" and form "f" give serviceUrl +
		// "/api/v2/o/a/form/f/fields".
		requestUrl = serviceUrl + "/api/v2/" + scopeName + "/" + appLinkName + "/form/" + formLinkName + "/fields";
		getRequest();
		
		// Only code 3000 is treated as success. Any other response JSON becomes the exception
		// message unchanged.
		if(responseDataJson.getInt("code") ==  3000)
		{
			fieldDetails = new JSONObject();
			JSONArray fieldJSONArray = responseDataJson.getJSONArray("fields");
			// Counting from 1 and reading i-1 visits every array element once. If two fields share
			// a link_name, the later one overwrites the earlier.
			for(int i=1; i <= fieldJSONArray.length(); i++)
			{
				JSONObject fieldObj = fieldJSONArray.getJSONObject(i-1);
				fieldDetails.put(fieldObj.getString("link_name"), fieldObj);
			}
		}
		else
		{
			throw new Exception(responseDataJson.toString());
		}
	}
	
	private static void addRecords() throws Exception
	{
		requestUrl = serviceUrl + "/importdataapi.do";
		splittedFiles = FileOperations.getSplittedFilesCSVFiles(inputFile);
		// The counters are set before the thread starts, so showProgress first sees processed
		// below total and keeps polling.
		splittedFileCount = splittedFiles.size();
		processedFileCount = 0;
		ConsoleObjectNew thread = new ConsoleObjectNew();
		// The worker starts first, and showProgress then blocks the main thread until the upload
		// ends.
		thread.start();
		showProgress();
	}
	
	private static void addOrUpdateRecords() throws Exception
	{
		requestUrl = serviceUrl + "/xmlrpcapiaction.do";
		splittedFiles = FileOperations.getSplittedXMLFilesFromCSVFile(appLinkName, formLinkName, criteriaField, inputFile);
		splittedFileCount = splittedFiles.size();
		processedFileCount = 0;
		ConsoleObjectNew thread = new ConsoleObjectNew();
		thread.start();
		showProgress();
	}
	
	public void run()
	{
		try
		{
			// The path is relative to the working directory's parent.
			errorResponsePath = "../error/" + System.currentTimeMillis();
			errorCount = 0;
			FileOperations.makeDirectory(errorResponsePath);
			
			if(formAction.equals("-a"))
			{
				for (File csvFile : splittedFiles)
				{
					// The three SKIP flags and the DMY date format go with every chunk, along with
					// the chunk file itself.
					Part[] paramsPart = new Part[9];
					paramsPart[0] = new StringPart("applinkname", appLinkName);
					paramsPart[1] = new StringPart("formname", formLinkName);
					paramsPart[2] = new StringPart("isResFileHeader", "true");
					paramsPart[3] = new StringPart("zc_ownername", scopeName);
					paramsPart[4] = new StringPart("SKIP_ONSUBMIT", "true");
					paramsPart[5] = new StringPart("SKIP_ONCOMMIT", "true");
					paramsPart[6] = new StringPart("SKIP_ONUPDATE", "true");
					paramsPart[7] = new StringPart("FILE_DATEFORMAT", "DMY");
					paramsPart[8] = new FilePart("importfile", csvFile);
					postMethod = new PostMethod(requestUrl);
					postMethod.setRequestEntity(new MultipartRequestEntity(paramsPart, postMethod.getParams()));
					postMethod.addRequestHeader("Authorization", "Zoho-oauthtoken " + OAuth2Util.getAccessToken());
					postMethod.addRequestHeader("AGENT-TYPE", "ZohoCreator - JavaUploadTool");
					HTTP_CLIENT.executeMethod(postMethod);
					InputStream is = postMethod.getResponseBodyAsStream();
					responseDataString = IOUtils.toString(is, "UTF-8");
					responseDataJson = new JSONObject(responseDataString);
					
					// A failed chunk's response is saved under a name numbered by errorCount, so
					// successive failures produce error0.json, error1.json and so on.
					if(responseDataJson.getString("status").equalsIgnoreCase("Failure"))
					{
						FileOperations.createFile(responseDataString, errorResponsePath + "/error" + errorCount + ".json");
						errorCount++;
					}
					is.close();
					// The chunk is deleted and counted whether it succeeded or failed.
					FileOperations.deleteFile(csvFile);
					processedFileCount++;
				}
			}
			else if(formAction.equals("-au"))
			{
				for (File xmlFile : splittedFiles)
				{
					Part[] paramsPart = new Part[3];
					paramsPart[0] = new StringPart("zc_ownername", scopeName);
					Scanner scanner = new Scanner(xmlFile);
					try
					{
						// Only the first line of each XML chunk file is read and sent as
						// XMLString.
						paramsPart[1] = new StringPart("XMLString", scanner.nextLine());
					}
					finally
					{
						scanner.close();
					}
					paramsPart[2] = new StringPart("criteriaColumn", criteriaField);
					postMethod = new PostMethod(requestUrl);
					postMethod.setRequestEntity(new MultipartRequestEntity(paramsPart, postMethod.getParams()));
					postMethod.addRequestHeader("Authorization", "Zoho-oauthtoken " + OAuth2Util.getAccessToken());
					postMethod = new PostMethod(requestUrl);
					postMethod.setRequestEntity(new MultipartRequestEntity(paramsPart, postMethod.getParams()));
					postMethod.addRequestHeader("Authorization", "Zoho-oauthtoken " + OAuth2Util.getAccessToken());
					postMethod.addRequestHeader("AGENT-TYPE", "ZohoCreator - JavaUploadTool");
					HTTP_CLIENT.executeMethod(postMethod);
					InputStream is = postMethod.getResponseBodyAsStream();
					responseDataString = IOUtils.toString(is, "UTF-8");
					
					// Success is detected by substring search, so any response lacking
					// "<status>Success" is saved as an error.
					if(!responseDataString.contains("<status>Success"))
					{
						FileOperations.createFile(responseDataString, errorResponsePath + "/error" + errorCount + ".xml");
						errorCount++;
					}
					is.close();
					FileOperations.deleteFile(xmlFile);
					processedFileCount++;
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
			errorCount++;
			processedFileCount = splittedFileCount;
		}
		finally
		{
			// Closes pooled connections idle for any time, so none stay open after the run.
			HTTP_CLIENT.getHttpConnectionManager().closeIdleConnections(0);
		}
	}

	private static void getRequest() throws Exception
	{
		GetMethod getMethod = new GetMethod(requestUrl);
		getMethod.addRequestHeader("Authorization", "Zoho-oauthtoken " + OAuth2Util.getAccessToken());
		HTTP_CLIENT.executeMethod(getMethod);
		InputStream is = getMethod.getResponseBodyAsStream();
		responseDataString = IOUtils.toString(is, "UTF-8");
		is.close();
		HTTP_CLIENT.getHttpConnectionManager().closeIdleConnections(0);
		// The stream is closed before parsing, and a body that is not JSON makes this line throw.
		responseDataJson = new JSONObject(responseDataString);
	}
	
	private static void showProgress() throws Exception
	{
		int i = 0;
		String progressContent = "";
		ToolUtil.newLine();
		
		// The loop ends only through the break once processed equals total. The exception path in
		// run forces that equality, so the loop cannot stall after an error.
		while (splittedFileCount >= processedFileCount)
		{
			if (splittedFileCount > processedFileCount)
			{
				// Each cycle of 20 passes prints the percentage once, then 19 dots 100 ms apart.
				// For example, 3 of 8 chunks done gives 3/8*100 = 37.5, shown as 37%.
				if (i == 0)
				{
					int progress = (int) ((processedFileCount / splittedFileCount) * 100.0);
					progressContent = "Uploading " + progress + "% ";
					ToolUtil.showMessage("\r" + progressContent);
				}
				else
				{
					Thread.sleep(100);
					ToolUtil.showMessage(".");
				}
				
				i++;
				
				if (i == 20)
				{
					ToolUtil.showMessage("\r");
					
					// Writing the text length plus 20 spaces blanks the percentage and every dot
					// before the next cycle redraws the line.
					for (int j = 0; j < progressContent.length() + 20; j++)
					{
						ToolUtil.showMessage(" ");
					}
					
					i = 0;
				}
			}
			else
			{
				// Decided by errorCount, which counts saved failure responses and exceptions
				// thrown in run.
				if(errorCount==0)
				{
					FileOperations.removeDirectory(errorResponsePath);
					ToolUtil.showMessageWithNewLine("\rData Uploaded Successfully!!");
					ToolUtil.newLine();
				}
				else
				{
					ToolUtil.showMessageWithNewLine("\rData Uploaded not properly. Check Error Responses in the Directory : " + errorResponsePath);
					ToolUtil.newLine();
				}
				break;
			}
		}
		
		ToolUtil.newLine();
	}
}
