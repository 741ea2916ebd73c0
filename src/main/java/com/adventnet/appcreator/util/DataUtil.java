/*
 * Applies an XML list of delete and update operations to a data object built from a second XML
 * document, and writes the affected rows through the persistence layer. parseAndUpdateData parses
 * both inputs and hands them to updateData, which walks the elements in nested order: Operations,
 * then Delete or Update, then Table, Criteria and Column. The name/value pairs in each Criteria
 * are converted to typed values, used to pick one row of the incoming data object, and then
 * applied to the stored data object that PersistenceWrapper returns for that row. Handled rows are
 * removed from the incoming object, so the final merge carries only the rows no operation touched.
 * Delete operations are also echoed as an escaped XML string, which is returned with the merged
 * result.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

/**
 * Holds only static helpers. The logger is the only shared state, and every traversal passes its
 * output buffer and data objects explicitly.
 */
public class DataUtil{

    /**
     * Used to record XML parse, I/O and date-parse failures, which are logged rather than
     * rethrown.
     */
    private static Logger out = Logger.getLogger(DataUtil.class.getName());

    /**
     * Returns the delete echo XML together with a data object holding the stored rows that were
     * updated or deleted, plus every incoming row that no operation consumed. Returns null when
     * either XML input fails to parse or read; persistence, metadata and value-parse errors still
     * propagate to the caller.
     */
    public static OperationDataObject parseAndUpdateData(String operationXML,String dataXML ) 
        throws DataAccessException, MetaDataException, ParseException{
            DataObject dataXml = null;
            Document doc = null;
            StringBuffer sb;
            try{
                // The operation document is parsed with the builder from SecurityUtil, while the
                // data document goes through the persistence XML converter instead.
                DocumentBuilder builder=com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
                doc = builder.parse(new InputSource(new StringReader(operationXML)));
                dataXml = Xml2DoConverter.transformIgnoringDVH(new InputSource (new StringReader (dataXML)));
                sb = new StringBuffer();
                // Starts empty and collects the results of each operation through merge calls made
                // during updateData.
                DataObject modifiedDataObject = AppCreatorUtil.getPersistence().constructDataObject();
                    updateData(doc,dataXml,modifiedDataObject,sb);
                // This must come after updateData, because only by then have the updated and
                // deleted rows been removed from dataXml. Merging earlier would add the incoming
                // versions of those rows next to their persisted counterparts.
                modifiedDataObject.merge(dataXml);
                    return new OperationDataObject(sb.toString(),modifiedDataObject);
            }catch(SAXException se ){
                out.log(Level.SEVERE,"Exception",se);
            }catch(IOException ioe ){
                out.log(Level.SEVERE,"Exception",ioe);
            }
            return null;
    }
    /**
     * Does nothing unless the root element is named Operations, compared case-insensitively. With
     * any other root, outputXML stays empty and returnDataObject is unchanged.
     */
    public static void updateData(Document operationXML, DataObject originalDataObject, DataObject returnDataObject, 
        StringBuffer outputXML ) throws DataAccessException, MetaDataException, ParseException {
            Element element = operationXML.getDocumentElement();
            if (element != null && element.getTagName().equalsIgnoreCase("Operations")) {
                visitElement_operations(element, originalDataObject, returnDataObject, outputXML);
            }
        }
    /**
     * Processes the Delete and Update children in document order, so a later operation sees the
     * incoming data object after earlier operations have removed rows from it. Text, whitespace
     * and other element names are skipped.
     */
    static void visitElement_operations(Element element,DataObject originalDataObject,DataObject returnDataObject,StringBuffer outputXML )
        throws DataAccessException, MetaDataException, ParseException {
            NodeList nodes = element.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        Element nodeElement = (Element) node;
                        if (nodeElement.getTagName().equalsIgnoreCase("delete") ) {
                            visitElement_delete(nodeElement,originalDataObject,outputXML,returnDataObject);
                        } 
                        if (nodeElement.getTagName().equalsIgnoreCase("update") ) {
                            visitElement_update(nodeElement,originalDataObject,returnDataObject);
                        } 
                        break;
                    }
                }
            }
        }
    /**
     * Each Delete element writes its own wrapper. Two Delete elements therefore give two
     * concatenated blocks of the form "<Operations><Delete>…</Delete></Operations>", not one
     * shared root.
     */
    static void visitElement_delete(Element element,DataObject originalDataObject,StringBuffer outputXML,DataObject returnDataObject )
        throws DataAccessException, MetaDataException, ParseException {
            NodeList nodes = element.getChildNodes();
            Criteria ct = null;

            startElement(outputXML);

            Hashtable deleteData=new Hashtable();

            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        Element nodeElement = (Element) node;
                        if (nodeElement.getTagName().equalsIgnoreCase("table") ) {
                            visitElement_Deletetable(nodeElement,originalDataObject,outputXML,returnDataObject);
                        } 
                        break;
                    }
                }
            }
            endElement(outputXML);
        }

    /**
     * Opens the wrapper that endElement closes; the two calls must stay paired around the table
     * output.
     */
    private static void startElement(StringBuffer outputXML){
        outputXML.append("<Operations>");
        outputXML.append("<Delete>");     
    }
    private static void endElement(StringBuffer outputXML){
        outputXML.append("</Delete>");
        outputXML.append("</Operations>");
    }
    /**
     * The table name is escaped so that quotes or angle brackets in it cannot break the attribute.
     */
    private static void appendTable(StringBuffer outputXML,String tableName){
        outputXML.append("<Table name=\"");
        outputXML.append(escapeXml(tableName));
        outputXML.append("\">");
    }
    private static void appendEndTable(StringBuffer outputXML){
        outputXML.append("</Table>");
    }
    private static void appendCriteria(StringBuffer outputXML){
        outputXML.append("<Criteria>");
    }
    private static void appendEndCriteria(StringBuffer outputXML){
        outputXML.append("</Criteria>");
    }
    /**
     * Writes a self-closing Column element with both attributes escaped; a null name or value
     * passes through escapeXml as null.
     */
    private static void appendColumn(StringBuffer outputXML,String columnName,String columnValue){
        outputXML.append("<Column name=\"");
        outputXML.append(escapeXml(columnName));
        outputXML.append("\" value=\"");
        outputXML.append(escapeXml(columnValue));
        outputXML.append("\"/>");
    }

    // Escapes text for use inside an XML attribute value; null is passed through
    private static String escapeXml(String text){
        if(text==null)return null;
        return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;")
            .replace("\"","&quot;").replace("'","&apos;");
    }

    /**
     * Builds an equality-style criterion from the given comparator on tableName.columnName. When
     * andCriteria is non-null, the new criterion is ANDed onto it, so repeated calls can chain
     * conditions.
     */
    private static Criteria getCriteria(String tableName,String columnName,Object value,int comparator,Criteria andCriteria){
        Column column = new Column(tableName,columnName);
        Criteria criteria = new Criteria(column,value,comparator);
        if(andCriteria==null)return criteria;
        else {
            return andCriteria.and(criteria);
        }
    }

    /**
     * Unlike the delete path, updates write nothing to the output XML; their only effect is on the
     * data objects.
     */
    static void visitElement_update(Element element,DataObject originalDataObject,DataObject returnDataObject )
        throws DataAccessException, MetaDataException, ParseException {
            NodeList nodes = element.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        Element nodeElement = (Element) node;
                        if (nodeElement.getTagName().equalsIgnoreCase("table") ) {
                            visitElement_table(nodeElement,originalDataObject,returnDataObject);
                        } 
                        break;
                    }
                }
            }
        }

    /**
     * For each Criteria child, finds the matching incoming row, copies its changed columns onto
     * the stored row and merges the updated stored object into returnDataObject. Returns the table
     * name, or null if the element has no name attribute.
     */
    static String visitElement_table(Element element,DataObject originalDataObject,DataObject returnDataObject )
        throws MetaDataException, ParseException, DataAccessException {
            String tableName = null;
            NamedNodeMap attrs = element.getAttributes();
            // Attribute names match case-insensitively, and if several match, the last one wins.
            for(int i = 0; i < attrs.getLength();i++) {
                Attr attr = (Attr) attrs.item(i);
                if( attr.getName().equalsIgnoreCase("name") ) {
                    tableName = attr.getValue();
                }
            }

            Hashtable updateData=new Hashtable();
            
            NodeList nodes = element.getChildNodes();
            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        Element nodeElement = (Element) node;
                        if (nodeElement.getTagName().equalsIgnoreCase("criteria") ) {
                            // A fresh map for each Criteria keeps column pairs from one criteria
                            // block out of the next.
                            updateData=new Hashtable();
                            visitElement_criteria(nodeElement,updateData);

                            Row critRow=new Row(tableName);
                            Enumeration en=updateData.keys();
                            while(en.hasMoreElements()){
                                String columnName=(String)en.nextElement();
                                String colVal=(String)updateData.get(columnName);

                                // Values are converted to the column's declared type so that the
                                // criteria row compares equal to the typed values held in the data
                                // object.
                                Object columnValue = getTypedColumnValue(tableName,columnName,colVal); 

                                critRow.set(columnName,columnValue);
                            }                            

                            // Selects the incoming row whose column values match those set on
                            // critRow.
                            Row theRow=originalDataObject.getRow(tableName,critRow);                           

                            // Fetches the stored data object for this row, so that the update is
                            // applied to persisted values rather than to the incoming copy.
                            DataObject toUpdateDataObject = PersistenceWrapper.get(tableName,theRow);
                            Row toUpdRow=toUpdateDataObject.getRow(tableName,theRow);
                            // Only the columns marked as changed on the incoming row are copied,
                            // so stored values in all other columns are kept.
                            int[] arr=theRow.getChangedColumnIndex();
                            for(int ii=0;ii<arr.length;ii++){
                                Object val=theRow.get(arr[ii]);
                                toUpdRow.set(arr[ii],val);

                            }

                            ((WritableDataObject)originalDataObject).deleteRowsIgnoreFK(tableName,theRow);
                            // The row is removed from the incoming object before the stored object
                            // is updated and merged, so that parseAndUpdateData's final merge of
                            // dataXml cannot reintroduce it.
                            toUpdateDataObject.updateRow(toUpdRow);
                            returnDataObject.merge(toUpdateDataObject);
                        } 
                        break;
                    }
                }
            }
            return tableName;
        }
    /**
     * Mirrors visitElement_table for deletes, but it also echoes each table, criteria and column
     * into outputXML, deletes the stored row instead of updating it, and cleans up a linked
     * expression for one specific table.
     */
    static String visitElement_Deletetable(Element element,DataObject originalDataObject,StringBuffer outputXML,DataObject returnDataObject )
        throws MetaDataException, ParseException, DataAccessException {
            String tableName = null;
            NamedNodeMap attrs = element.getAttributes();
            for(int i = 0; i < attrs.getLength();i++) {
                Attr attr = (Attr) attrs.item(i);
                if( attr.getName().equalsIgnoreCase("name") ) {
                    tableName = attr.getValue();
                }
            }
            // The Table tag is opened before any Criteria is written, so the criteria nest inside
            // it, and it is closed only after all of them.
            appendTable(outputXML,tableName);
            NodeList nodes = element.getChildNodes();
            Hashtable deleteData=new Hashtable();
            for (int i=0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                switch (node.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        Element nodeElement = (Element) node;
                        if (nodeElement.getTagName().equalsIgnoreCase("criteria") ) {
                            deleteData=new Hashtable();
                            // A single pass both fills the criteria map and writes the matching
                            // Criteria and Column XML.
                            visitElement_deletecriteria(nodeElement,deleteData,outputXML);

                            
                            Row critRow=new Row(tableName);
                            Enumeration en=deleteData.keys();
                            while(en.hasMoreElements()){
                                String columnName=(String)en.nextElement();
                                String colVal=(String)deleteData.get(columnName);

                                Column col1=new Column(tableName,columnName);
                                Object columnValue = getTypedColumnValue(tableName,columnName,colVal); 

                                critRow.set(columnName,columnValue);
                            }                            

                            Row theRow=originalDataObject.getRow(tableName,critRow);                           

                            DataObject toDeleteDataObject = PersistenceWrapper.get(tableName,theRow);
                            // Marks the stored row deleted in the fetched object; the actual
                            // removal happens when returnDataObject is persisted elsewhere.
                            toDeleteDataObject.deleteRow(theRow);
							
							// Rows of View_To_Criteria reference a boolean expression by
							// CRITERIA_EXPRESSION_ID. That expression is deleted through
							// WorkEngineUtil right away, not through the returned data object, and
							// a null ID skips the call.
							if ( theRow.getTableName().equalsIgnoreCase("View_To_Criteria") ) {
								Long boolExpressionID = (Long) theRow.get("CRITERIA_EXPRESSION_ID");
								if ( boolExpressionID != null){
									WorkEngineUtil.deleteExpression(boolExpressionID);
								}
							}
                            
                            // The deletion is merged into the result before the row is dropped
                            // from the incoming object, so that the final merge of dataXml does
                            // not restore it.
                            returnDataObject.merge(toDeleteDataObject);
                            ((WritableDataObject)originalDataObject).deleteRowsIgnoreFK(tableName,theRow);
                                       } 
                        break;
                    }
                }
            }
            appendEndTable(outputXML);
            return tableName;
        }

    /**
     * Collects the name/value pairs of the Column children into critList; other children are
     * ignored.
     */
    static void visitElement_criteria(Element element,Hashtable critList){
        NodeList nodes = element.getChildNodes();
        for (int i=0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE: {
                                            Element nodeElement = (Element) node;
                                            if (nodeElement.getTagName().equalsIgnoreCase("column") ) {
                                                visitElement_column(nodeElement,critList);
                                            } 
                                            break;
                                        }
            }
        }
    }
    /**
     * Behaves like visitElement_criteria, but it also wraps the columns it sees in a Criteria
     * element in outputXML.
     */
    static void visitElement_deletecriteria(Element element,Hashtable deleteData,StringBuffer outputXML){
        appendCriteria(outputXML);
        NodeList nodes = element.getChildNodes();
        for (int i=0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            switch (node.getNodeType()) {
                case Node.ELEMENT_NODE: {
                                            Element nodeElement = (Element) node;
                                            if (nodeElement.getTagName().equalsIgnoreCase("column") ) {
                                                visitElement_deletecolumn(nodeElement,deleteData,outputXML);
                                            } 
                                            break;
                                        }
            }
        }                  
        appendEndCriteria(outputXML);
    }

    /**
     * Stores a column only once both its name and value attributes have been read, so a column
     * missing either one is dropped. A repeated column name within one criteria overwrites the
     * earlier value.
     */
    static void visitElement_column(Element element,Hashtable s){
        String name = null;
        String value = null;
        NamedNodeMap attrs = element.getAttributes();
        for(int i = 0; i < attrs.getLength();i++) {
            Attr attr = (Attr) attrs.item(i);
            if( attr.getName().equalsIgnoreCase("name") ) {
                name = attr.getValue();
            }
            if( attr.getName().equalsIgnoreCase("value") ) {
                value = attr.getValue();
            }
            if(name != null && value != null ) {     
                s.put(name,value);
            }
        }            
    }

    /**
     * Behaves like visitElement_column, but every stored pair is also written to outputXML as an
     * escaped Column element.
     */
    static void visitElement_deletecolumn(Element element,Hashtable deleteData,StringBuffer outputXML) {
        String name = null;
        String value = null;
        NamedNodeMap attrs = element.getAttributes();
        for(int i = 0; i < attrs.getLength();i++) {
            Attr attr = (Attr) attrs.item(i);
            if( attr.getName().equalsIgnoreCase("name") ) {
                name = attr.getValue();
            }
            if( attr.getName().equalsIgnoreCase("value") ) {
                value = attr.getValue();
            }
            if(name != null && value != null ) {
                deleteData.put(name,value);
                appendColumn(outputXML,name,value);
            }
        }           
    }
    /**
     * Converts the string from the XML to the Java type that matches the column's metadata type.
     * Number and boolean parsing relies on the wrapper constructors, so a non-numeric value for a
     * numeric column throws NumberFormatException, which is not declared here.
     */
    static Object getTypedColumnValue(String tableName,String columnName,String colVal) throws MetaDataException,ParseException {
        Object columnValue = null;

        // The type name comes from the table definition looked up by name, and the comparisons
        // below are case-sensitive.
        String type = MetaDataUtil.getTableDefinitionByName(tableName).getColumnType(columnName);
        if(type.equals("DATE")) {
            columnValue = getTimeStamp(colVal);
            // getTimeStamp returns null only after a failed parse, and that null is turned into a
            // ParseException carrying the original text at offset 0.
            if(columnValue == null) {
                throw new ParseException(colVal, 0);
            }
        } else if(type.equals("BIGINT") || type.equals("TIME") || type.equals("DATETIME")) {
            // TIME and DATETIME columns are carried as Long values, so "42" becomes 42L; a
            // date-formatted string would fail here.
            columnValue = new Long(colVal);
        } else if(type.equals("INTEGER")) {
            columnValue = new Integer(colVal);
        } else if(type.equals("FLOAT")) {
            columnValue = new Float(colVal);
        } else if(type.equals("DOUBLE")) {
            columnValue = new Double(colVal);
        } else if(type.equals("BOOLEAN")) {
            // Boolean construction yields true only for "true" in any letter case; any other text,
            // including "yes" or "1", becomes false.
            columnValue = new Boolean(colVal);
        } else if(type.equals("BLOB") || type.equals("CHAR")) {
            // BLOB and CHAR values are used unchanged. Any type not listed here yields null, and
            // that null is then set on the criteria row.
            columnValue = colVal;
        }

        return columnValue;
    }


    // Reverses the '-' separated parts of the value (e.g. dd-MM-yyyy) and parses it as yyyy-MM-dd
    public static Object getTimeStamp(String value )
    {
        // The tokenizer treats runs of '-' as one separator and drops empty parts, so "a--b" gives
        // two tokens, not three.
        StringTokenizer sts = new StringTokenizer(value,"-");                                                          
        StringBuffer buff = new StringBuffer();                                                                                       
        List ls = new ArrayList();                                                                                                    
        while(sts.hasMoreTokens())                                                                                                    
        {                                                                                                                             
            String token = sts.nextToken();                                                                                           
            ls.add(token);                                                                                                            
        }                                                                                                                             
        // Appends the tokens from last to first and puts '-' between them, so tokens A, B, C
        // become the text "C-B-A".
        int x=ls.size();                                                                                                              
        for( ;x > 0 ; x--)                                                                                                            
        {             
            buff.append(ls.get(x-1));                                                                                                 
            if(x != 1) {                                                                                                              
                buff.append("-");                                                                                                     
            }                                                                                                                         
        }                                                                                                                             
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. An empty input leaves an empty buffer, whose parse throws and is logged below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");                                                                     
        try                                                                                                                           
        {                                                                                                                             
            Date theDate = df.parse(buff.toString());                                                                                 
            // The result is midnight of the parsed day in the JVM's default time zone, as parsing
            // with no time fields gives.
            Timestamp s = new Timestamp(theDate.getTime());                                                                               
            return s;                                                                                                            
        }                                                                                                                             
        catch(ParseException pe)                                                                                                      
        {                                                                                                                             
            // A value that cannot be parsed is logged and returned as null, and
            // getTypedColumnValue rejects that null with a ParseException.
            out.log(Level.SEVERE,"Exception",pe);                                                                                                            
            return null;                            
        }                                                                                                                             
    }     
}
