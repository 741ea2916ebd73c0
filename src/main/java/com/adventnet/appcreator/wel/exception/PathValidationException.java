/*
 * Signals an ambiguous join path between two tables and carries the source and destination table
 * names, an optional destination column and the IDs of the candidate paths. The three
 * createException factories build the message for PV1000, PV1001 and PV1002. The PV1001 and PV1002
 * factories take an earlier exception, reuse its tables and path IDs, and add a script line number
 * plus path details from WELUtil. Each constructor that takes a path list copies its fields only
 * when the error code is one it expects; otherwise they keep their defaults of empty strings, an
 * empty list and line number -1.
 */
package com.adventnet.appcreator.wel.exception;

import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.persistence.DataAccessException;

import java.util.List;

public class PathValidationException extends WelException {

	String sourceTableName = "";
	String destinationTableName = "";
	String destinationColumnName = "";
	/**
	 * Collects path IDs; both add methods append, so repeated calls keep earlier IDs and any
	 * duplicates.
	 */
	List pathIDList = new java.util.ArrayList();

	public String getDestinationTableName() {
		return destinationTableName;
	}
	public void setDestinationTableName(String destinationTableName) {
		this.destinationTableName = destinationTableName;
	}
	public String getSourceTableName() {
		return sourceTableName;
	}
	public void setSourceTableName(String sourceTableName) {
		this.sourceTableName = sourceTableName;
	}
	public void addToPathIDList(List pathIDList) {
		this.pathIDList.addAll(pathIDList);
	}
	public void addToPathIDList(Long pathID) {
		this.pathIDList.add(pathID);
	}
	public List getPathIDList() {
		return pathIDList;
	}
	public String getDestinationColumnName() {
		return destinationColumnName;
	}
	public void setDestinationColumnName(String destinationColumnName) {
		this.destinationColumnName = destinationColumnName;
	}
	/**
	 * The error code stays at the WelException default here.
	 */
	public PathValidationException(String message, String sourceTableName, String destinationTableName) {
		super(message);
		this.setSourceTableName(sourceTableName);
		this.setDestinationTableName(destinationTableName);
	}
	
	public PathValidationException(String message, String errorCode, String sourceTableName, String destinationTableName) {
		super(message, errorCode);
		this.setSourceTableName(sourceTableName);
		this.setDestinationTableName(destinationTableName);
	}
	
	public static PathValidationException createException(String errorCode, String sourceTableName, String destinationTableName, List pathIDList) {
		String message = "";
		// Any code other than PV1000 yields an empty message, and the constructor below then also
		// leaves the tables and the path list unset.
		if(errorCode.equals("PV1000")) {
			message = "More than one minimum path exists between the tables "+sourceTableName+" and "+destinationTableName+" and hence an ambiguity in choosing the right path";
		}
		return new PathValidationException(message, errorCode, sourceTableName, destinationTableName, pathIDList);
	}
	
	public PathValidationException(String message, String errorCode, String sourceTableName, String destinationTableName, List pathIDList) {
		super(message, errorCode);
		if(errorCode.equals("PV1000")) {
			this.setSourceTableName(sourceTableName);
			this.setDestinationTableName(destinationTableName);
			this.addToPathIDList(pathIDList);
		}
	}
	
	public static PathValidationException createException(String errorCode, PathValidationException prePathValException, String destinationColumnName, Integer lineNumber) throws DataAccessException {
		String message = "";
		if(errorCode.equals("PV1001")) {
			// The message names the line, the table.column whose value cannot be determined, and
			// the path details WELUtil lists between the destination and source tables.
			message = "Error in statement at line number "+lineNumber+"\n"
			+"Cannot determine the value for "+prePathValException.getDestinationTableName()+"."+destinationColumnName+"\n"
			+"Ambiguity in selecting the path between the tables "+prePathValException.getSourceTableName()+" and "+prePathValException.getDestinationTableName()+" as more than one path exists\n"
			+WELUtil.getPathInfoString(prePathValException.getDestinationTableName(), prePathValException.getSourceTableName(), new java.util.ArrayList());
		}
		// Reads the earlier exception's list directly, and the new instance appends those entries
		// to its own list.
		return new PathValidationException(message, errorCode, prePathValException.getSourceTableName(), prePathValException.getDestinationTableName(), prePathValException.pathIDList, destinationColumnName, lineNumber);
	}
	
	public PathValidationException(String message, String errorCode, String sourceTableName, String destinationTableName, List pathIDList, String destinationColumnName, Integer lineNumber) {
		super(message, errorCode);
		if(errorCode.equals("PV1001")) {
			this.setSourceTableName(sourceTableName);
			this.setDestinationTableName(destinationTableName);
			this.addToPathIDList(pathIDList);
			this.setLineNumber(lineNumber);
			this.setDestinationColumnName(destinationColumnName);
		}
	}
	
	public static PathValidationException createException(String errorCode, PathValidationException prePathValException, Integer lineNumber) throws DataAccessException {
		String message = "";
		if(errorCode.equals("PV1002")) {
			message = "Error in statement at line number "+lineNumber+"\n"
			+"Cannot determine the row instances for table "+prePathValException.getDestinationTableName()+"\n"
			+"Ambiguity in fetching the corresponding rows of table "+prePathValException.getDestinationTableName()+" from "+prePathValException.getSourceTableName()+" as more than one path exists\n"
			+WELUtil.getPathInfoString(prePathValException.getDestinationTableName(), prePathValException.getSourceTableName(), new java.util.ArrayList());
		}
		return new PathValidationException(message, errorCode, prePathValException.getSourceTableName(), prePathValException.getDestinationTableName(), prePathValException.pathIDList, lineNumber);
	}
	
	public PathValidationException(String message, String errorCode, String sourceTableName, String destinationTableName, List pathIDList, Integer lineNumber) {
		super(message, errorCode);
		// PV1001 is also accepted here, in which case destinationColumnName stays empty because
		// this constructor takes no column argument.
		if(errorCode.equals("PV1001") || errorCode.equals("PV1002")) {
			this.setSourceTableName(sourceTableName);
			this.setDestinationTableName(destinationTableName);
			this.addToPathIDList(pathIDList);
			this.setLineNumber(lineNumber);
		}
	}
}
