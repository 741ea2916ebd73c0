/*
 * Mutable holder for the settings of one PhantomJS conversion: script paths, input HTML and output
 * PDF paths, page layout strings and the HTML content. PhantomJSProcessor fills in the paths, then
 * reads every value back to build the command line and the working directory.
 */
package com.zoho.creator.pdf.bean;

import com.zoho.creator.pdf.constants.PhantomJSConstants;

public class PhantomPDFBean {
	private String shellFilePath;
	private String jsFilePath;
	private String htmlFilePath;
	private String outPutFilePath;
	private String orientation;
	private String pageSize;
	private String margin;
	private String fileName;
	private String content;
	private String outDirPath;
	/**
	 * Defaults to an empty string, so the last command-line argument is an empty value rather than
	 * null when no scale is set.
	 */
	private String scale ="";

	public PhantomPDFBean() {
		// Portrait is the only layout default; page size and margin stay null until they are set.
		orientation = "portrait";
	}

	public String getOutDirPath() {
		return outDirPath;
	}

	public void setOutDirPath(String outDirPath) {
		this.outDirPath = outDirPath;
	}

	public String getShellFilePath() {
		return shellFilePath;
	}

	public void setShellFilePath(String shellFilePath) {
		this.shellFilePath = shellFilePath;
	}

	public String getJsFilePath() {
		return jsFilePath;
	}

	public void setJsFilePath(String jsFilePath) {
		this.jsFilePath = jsFilePath;
	}

	public String getHtmlFilePath() {
		return htmlFilePath;
	}

	public void setHtmlFilePath(String htmlFilePath) {
		this.htmlFilePath = htmlFilePath;
	}

	public String getOutPutFilePath() {
		return outPutFilePath;
	}

	public void setOutPutFilePath(String outPutFilePath) {
		this.outPutFilePath = outPutFilePath;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(PhantomJSConstants.Orientation_Type orientation_Type) {
		this.orientation = orientation_Type.getValue();
	}
	
	public void setOrientation(String orientationType){
		this.orientation = orientationType;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getMargin() {
		return margin;
	}

	public void setMargin(String margin) {
		this.margin = margin;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}
	
	/**
	 * Requires setFileName to have been called first. An empty name yields the current time in
	 * milliseconds, so two calls can return different names. Otherwise every character outside
	 * letters, digits, underscore and hyphen becomes an underscore, so "Q1 Sales.v2" gives
	 * "Q1_Sales_v2".
	 */
	public String getFileName(){
		if(fileName.isEmpty()){
			return String.valueOf(System.currentTimeMillis());
		}
		String tempName = fileName.replaceAll("[^a-zA-Z0-9_-]", "_");
		return tempName;
		
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
