/*
 * Turns multipart uploads, stored as a list in the MULTIPART_FORM_REQUEST request attribute, into
 * action parameters before the action runs. For each field name not already among the parameters,
 * it gathers every upload item with that name and adds three index-aligned arrays: the files under
 * the name, their content types under name plus "ContentType", and their file names under name
 * plus "FileName". With no such attribute, the parameters are left untouched.
 */
package com.zoho.creator.edit.interceptor;

import com.adventnet.iam.security.UploadedFileItem;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class ZCFileUploadInterceptor implements Interceptor
{
	public void destroy() {}

	public void init() {}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception 
	{
		ActionContext ac = invocation.getInvocationContext();
		HttpServletRequest request = ServletActionContext.getRequest();
	    Map parameters = ac.getParameters();

	    ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
		if ( filesList != null )
		{
			for ( UploadedFileItem uploadedFileItem : filesList )
			{
				String inputName = uploadedFileItem.getFieldName();
				// The parameters map is filled during the loop, so later items with an already
				// handled field name are skipped and each field is grouped once; fields that
				// already carry a parameter value are never replaced.
				if ( inputName != null && parameters.get(inputName) == null )
				{
					uploadedFileItem.getUploadedFile();
					List<String> contentTypes = new ArrayList<String>();
					List<String> fileNames = new ArrayList<String>();
					List<File> files = new ArrayList<File>();
					// Scans the whole list in order, so for two items named "doc" the parameters
					// get doc = [f1, f2], docContentType = [t1, t2] and docFileName = [n1, n2].
					for ( UploadedFileItem fileItem : filesList )
					{
						String fieldName = fileItem.getFieldName();
						if (inputName.equals(fieldName))
						{
							files.add(fileItem.getUploadedFile());
							contentTypes.add(fileItem.getRequestContentType());
							fileNames.add(fileItem.getFileName());
						}
					}
					// toArray yields Object[] arrays, not typed File or String arrays.
					parameters.put(inputName,files.toArray());
					parameters.put(inputName+"ContentType",contentTypes.toArray());
					parameters.put(inputName+"FileName",fileNames.toArray());
				}
			}
		}
		return invocation.invoke();
	}

}
