/*
 * Applies an XML list of update and delete operations to rows carried in a second XML document,
 * and returns the changed rows plus an XML echo of the deletes. parseAndUpdateData parses both
 * strings, then walks the Operations tree. The update and delete branches each read Table and
 * Criteria elements and build a criteria Row from Column name/value attributes, typed through
 * table metadata, to find the matching row in the parsed data. Each matched row is fetched again
 * through PersistenceWrapper, changed or deleted there, merged into the result object and removed
 * from the parsed data, whose leftover rows are merged in last. Delete branches also append
 * matching XML to a shared StringBuffer.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DataUtil
{
	private static Logger out = Logger.getLogger(DataUtil.class.getName());

	/**
	 * Returns null, after logging, when either XML string cannot be parsed or read; persistence,
	 * metadata and parse failures propagate to the caller.
	 */
	public static OperationDataObject parseAndUpdateData(String operationXML, String dataXML) throws DataAccessException, MetaDataException, ParseException
	{
		Document operationDoc	= null;
		DataObject dataXml		= null;
		DocumentBuilder builder	= null;
		try
		{
			builder			= com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
			operationDoc	= builder.parse(new InputSource(new StringReader(operationXML)));
			dataXml			= Xml2DoConverter.transformIgnoringDVH(new InputSource(new StringReader(dataXML)));
        
			StringBuffer outputXML = new StringBuffer();
			// Starts empty and collects the refetched updated and deleted rows; updateData fills
			// it before the leftover input rows are merged in.
			DataObject modifiedDataObject = DataAccess.constructDataObject();
        
			updateData(operationDoc, dataXml, modifiedDataObject, outputXML);
			// Must run after updateData: by then each matched row has been removed from dataXml,
			// so only rows the operations did not touch are merged next to their updated or
			// deleted versions.
			modifiedDataObject.merge(dataXml);
			return new OperationDataObject(outputXML.toString(),modifiedDataObject);
		}
		catch(SAXException se)
		{
			out.log(Level.SEVERE, "Exception", se);
		}
		catch(IOException ioe)
		{
			out.log(Level.SEVERE, "Exception", ioe);
		}

		return null;
	}

	public static void updateData (Document operationXML, DataObject originalDataObject, DataObject returnDataObject, StringBuffer outputXML) throws DataAccessException, MetaDataException, ParseException
	{
		Element element = operationXML.getDocumentElement();
		// Only a root named Operations, in any letter case, is processed; any other root leaves
		// both data objects and the output buffer untouched.
		if(element!=null && element.getTagName().equalsIgnoreCase("Operations"))
		{
			visitElement_operations(element,originalDataObject,returnDataObject,outputXML);
		}
	}

	static void visitElement_operations (Element element, DataObject originalDataObject, DataObject returnDataObject, StringBuffer outputXML) throws DataAccessException, MetaDataException, ParseException
	{
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					// Children are handled as delete or update by tag name, and other elements and
					// text nodes are skipped. They run in document order, so rows removed from
					// originalDataObject by an earlier operation are gone for later ones.
					if(nodeElement.getTagName().equalsIgnoreCase("delete"))
					{
						visitElement_delete(nodeElement,originalDataObject,outputXML,returnDataObject);
					}
					if(nodeElement.getTagName().equalsIgnoreCase("update"))
					{
						visitElement_update(nodeElement,originalDataObject,returnDataObject);
					}
				}
				break;
			}
		}
	}

	static void visitElement_delete(Element element, DataObject originalDataObject,StringBuffer outputXML,DataObject returnDataObject) throws DataAccessException, MetaDataException, ParseException
	{
		NodeList nodes = element.getChildNodes();
		Criteria ct = null;
		// Each delete element writes its own complete Operations/Delete wrapper, so two delete
		// elements yield two blocks appended one after the other.
		startElement(outputXML);
		Hashtable deleteList = new Hashtable();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("table"))
					{
						visitElement_Deletetable(nodeElement,originalDataObject,outputXML,returnDataObject);
					}
				}
				break;
			}
		}
		endElement(outputXML);
	}

	private static void startElement (StringBuffer outputXML)
	{
		outputXML.append("<Operations>");
		outputXML.append("<Delete>");
	}

	private static void endElement (StringBuffer outputXML)
	{
		outputXML.append("</Delete>");
		outputXML.append("</Operations>");
	}

	private static void appendTable (StringBuffer outputXML, String tableName)
	{
		outputXML.append("<Table name=\"");
		outputXML.append(tableName);
		outputXML.append("\">");
	}

	private static void appendEndTable (StringBuffer outputXML)
	{
		outputXML.append("</Table>");
	}

	private static void appendCriteria (StringBuffer outputXML)
	{
		outputXML.append("<Criteria>");
	}

	private static void appendEndCriteria (StringBuffer outputXML)
	{
		outputXML.append("</Criteria>");
	}

	private static void appendColumn (StringBuffer outputXML, String columnName, String columnValue)
	{
		outputXML.append("<Column name=\"");
		outputXML.append(columnName);
		outputXML.append("\" value=\"");
		outputXML.append(escapeAttribute(columnValue));
		outputXML.append("\"/>");
	}

	/**
	 * Replaces the five XML special characters with entities so a value can sit inside a
	 * double-quoted attribute; for example a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeAttribute (String value)
	{
		StringBuffer buff = new StringBuffer();
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '&': buff.append("&amp;"); break;
				case '<': buff.append("&lt;"); break;
				case '>': buff.append("&gt;"); break;
				case '"': buff.append("&quot;"); break;
				case '\'': buff.append("&apos;"); break;
				default: buff.append(c);
			}
		}
		return buff.toString();
	}

	/**
	 * Builds one column criterion; when andCriteria is given the new one is joined to it with AND,
	 * and with null the lone criterion is returned.
	 */
	private static Criteria getCriteria(String tableName, String columnName, Object value, int comparator, Criteria andCriteria)
	{
		Column column = new Column(tableName, columnName);
		Criteria criteria = new Criteria(column, value, comparator);
		if(andCriteria==null)
		{
			return criteria;
		}
		return andCriteria.and(criteria);
	}

	static void visitElement_update(Element element, DataObject originalDataObject, DataObject returnDataObject) throws DataAccessException, MetaDataException, ParseException 
	{
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("table"))
					{
						visitElement_table(nodeElement,originalDataObject,returnDataObject);
					}
				}
				break;
			}
		}
	}

	static String visitElement_table(Element element, DataObject originalDataObject, DataObject returnDataObject) throws MetaDataException, ParseException, DataAccessException
	{ 
		String tableName = null;
		NamedNodeMap attrs = element.getAttributes();
		// Attribute names match case-insensitively; if several match, the last one read sets the
		// table name.
		for(int i = 0; i < attrs.getLength(); i++)
		{
			Attr attr = (Attr)attrs.item(i);
			if(attr.getName().equalsIgnoreCase("name"))
			{
				tableName = attr.getValue();
			}
		}
		Hashtable updateList = new Hashtable();
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("criteria"))
					{
						// Holds the column pairs of this criteria element only; each criteria
						// child locates and updates exactly one row.
						Hashtable updateData = new Hashtable();
						visitElement_criteria(nodeElement, updateData);
						Row critRow = new Row(tableName);
						Enumeration en = updateData.keys();
						while(en.hasMoreElements())
						{
							String columnName = (String) en.nextElement();
							String colVal = (String) updateData.get(columnName);
							// Attribute values arrive as text and are converted to the column's
							// declared type so the criteria Row can match stored values.
							Object columnValue = getTypedColumnValue(tableName, columnName, colVal);
							critRow.set(columnName, columnValue);
						}
						// Finds the row in the uploaded data whose columns match critRow; that row
						// carries the edits as changed columns.
						Row theRow = originalDataObject.getRow(tableName, critRow);
						//below we get the updated version of this dataObject
						DataObject toUpdateDataObject = PersistenceWrapper.get(tableName, theRow);
						Row toUpdRow = toUpdateDataObject.getRow(tableName, theRow);
						// Only columns flagged as changed on the uploaded row are copied, by
						// index, onto the freshly fetched row, so its other columns keep their
						// persisted values.
						int[] arr = theRow.getChangedColumnIndex();
						for(int ii = 0 ; ii < arr.length; ii++)
						{
							Object val = theRow.get(arr[ii]);
							toUpdRow.set(arr[ii],val);
						}
						//We are deleting the old version of theRow.
						((WritableDataObject)originalDataObject).deleteRowsIgnoreFK(tableName,theRow);
						// The refetched row is marked updated and its object merged into the
						// result, so the result holds the persisted row with just the edited
						// columns replaced.
						toUpdateDataObject.updateRow(toUpdRow);
						returnDataObject.merge(toUpdateDataObject);	
					}
				}
				break;
			}
		}
		return tableName;
	}

	static String visitElement_Deletetable(Element element, DataObject originalDataObject, StringBuffer outputXML, DataObject returnDataObject) throws MetaDataException, ParseException, DataAccessException
	{ 
		String tableName = null;
		NamedNodeMap attrs = element.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++)
		{
			Attr attr = (Attr)attrs.item(i);
			if(attr.getName().equalsIgnoreCase("name"))
			{
				tableName = attr.getValue();
			}
		}
		// The Table element is opened in the echo before any criteria are read, so each table
		// element yields one Table in the output even with no criteria.
		appendTable(outputXML, tableName);
		
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("criteria"))
					{
						Hashtable deleteData = new Hashtable();
						// Column pairs are collected into deleteData and echoed into outputXML as
						// they are read.
						visitElement_deletecriteria(nodeElement, deleteData, outputXML);
						Row critRow = new Row(tableName);
						Enumeration en = deleteData.keys();
						while(en.hasMoreElements())
						{
							String columnName = (String) en.nextElement();
							String colVal = (String) deleteData.get(columnName);
							Column column = new Column(tableName, columnName);
							Object columnValue = getTypedColumnValue(tableName, columnName, colVal);
							critRow.set(columnName, columnValue);
						}
						// The row is matched in the uploaded data, then its current version is
						// fetched so the delete is recorded against the persisted row.
						Row theRow = originalDataObject.getRow(tableName, critRow);
						DataObject toDeleteDataObject = PersistenceWrapper.get(tableName, theRow);
						toDeleteDataObject.deleteRow(theRow);
						// View_To_Criteria rows also point to a boolean expression; its id is read
						// from the matched row and, when present, the expression is removed
						// through WorkEngineUtil.
						if(theRow.getTableName().equalsIgnoreCase("View_To_Criteria")) 
						{
							Long boolExpressionID = (Long)theRow.get("CRITERIA_EXPRESSION_ID");
							if(boolExpressionID != null) 
							{	
								WorkEngineUtil.deleteExpression(boolExpressionID);
							}
						}
						// The result gets the object holding the deleted row, and the row is
						// dropped from the uploaded data so the final merge in parseAndUpdateData
						// does not bring it back.
						returnDataObject.merge(toDeleteDataObject);
						((WritableDataObject)originalDataObject). deleteRowsIgnoreFK(tableName,theRow);
					}
				}
				break;
			}
		}
		appendEndTable(outputXML);
		return tableName;
	}
	
	static void visitElement_criteria(Element element, Hashtable critList)
	{ 
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("column"))
					{
						visitElement_column(nodeElement,critList);
					}
				}
				break;
			}
		}
	}

	static void visitElement_deletecriteria(Element element, Hashtable critList, StringBuffer outputXML)
	{ 
		appendCriteria(outputXML);
		NodeList nodes = element.getChildNodes();
		for(int i = 0; i < nodes.getLength() ; i++)
		{
			Node node = nodes.item(i);   
			switch(node.getNodeType())
			{
				case Node.ELEMENT_NODE:
				{
					Element nodeElement = (Element)node;
					if(nodeElement.getTagName().equalsIgnoreCase("column"))
					{
						visitElement_deletecolumn(nodeElement,critList,outputXML);
					}

				}
				break;
			}
		}
		appendEndCriteria(outputXML);
	}

	static void visitElement_column(Element element, Hashtable columnData)
	{ 
		String name = null, value = null;
		NamedNodeMap attrs = element.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++)
		{
			Attr attr = (Attr)attrs.item(i);
			if(attr.getName().equalsIgnoreCase("name"))
			{
				name = attr.getValue();
			}
			if(attr.getName().equalsIgnoreCase("value"))
			{
				value = attr.getValue();
			}
			// Checked after every attribute, so the pair is stored once both name and value have
			// been seen, in either order. A column element lacking either attribute adds nothing,
			// and a repeated name overwrites the earlier value.
			if(name != null && value != null)
			{
				columnData.put(name, value);
			}
		}
	}

	static void visitElement_deletecolumn(Element element, Hashtable deleteData, StringBuffer outputXML)
	{ 
		String name = null, value = null;
		NamedNodeMap attrs = element.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++)
		{
			Attr attr = (Attr)attrs.item(i);
			if(attr.getName().equalsIgnoreCase("name"))
			{
				name = attr.getValue();
			}
			if(attr.getName().equalsIgnoreCase("value"))
			{
				value = attr.getValue();
				
			}
			// Same pairing rule as visitElement_column, with the column also written to the echo
			// when stored.
			if(name != null && value != null)
			{
				deleteData.put(name, value);
				appendColumn(outputXML, name, value);
			}
		}
	}
	
	static Object getTypedColumnValue(String tableName, String columnName, String colVal) throws MetaDataException, ParseException 
	{
		Object columnValue = null;
		// The column type comes from table metadata. DATE text goes through getTimeStamp, numeric
		// and BOOLEAN text through the wrapper constructors, and BLOB or CHAR stay strings. Any
		// other type yields null, and number text that does not parse throws
		// NumberFormatException.
		String type = MetaDataUtil.getTableDefinitionByName(tableName).getColumnType(columnName);
		if(type.equals("DATE"))
			columnValue = getTimeStamp(colVal);
		else if(type.equals("BIGINT") || type.equals("TIME") || type.equals("DATETIME"))
			columnValue = new Long(colVal);
		else if(type.equals("INTEGER"))
			columnValue = new Integer(colVal);
		else if(type.equals("FLOAT"))
			columnValue = new Float(colVal);
		else if(type.equals("DOUBLE"))
			columnValue = new Double(colVal);
		else if(type.equals("BOOLEAN"))
			columnValue = new Boolean(colVal);
		else if(type.equals("BLOB") || type.equals("CHAR"))
			columnValue = colVal;
		
		return columnValue;
	}
	
	public static Object getTimeStamp(String value)
	{
		// Splits on hyphens and rejoins the parts in reverse order, so text in DD-MM-YYYY form
		// becomes YYYY-MM-DD to suit the yyyy-MM-dd pattern below.
		StringTokenizer sts = new StringTokenizer(value, "-");
		StringBuffer buff = new StringBuffer();
		java.util.List ls = new ArrayList();
		while(sts.hasMoreTokens())
		{
			String token = sts.nextToken();
			ls.add(token);
		}
		for(int x = ls.size(); x > 0; x--)
		{
			buff.append(ls.get(x-1));
			if(x != 1)
			{
				buff.append("-");
			}
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			// Unparseable text is logged and null returned instead of throwing; the Timestamp
			// holds the parsed date at midnight in the default time zone.
			Date theDate = df.parse(buff.toString());
			Timestamp s = new java.sql.Timestamp(theDate.getTime());
			return s;
		}
		catch(ParseException pe)
		{
			out.log(Level.SEVERE, "Exception", pe);
		}
		return null;
	}
}
