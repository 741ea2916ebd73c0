/*
 * Renders a DTD element tree, taken from a DTDComponent, as HTML fragments for picking XPath
 * expressions. generateHTML walks the tree recursively from the root. It builds one collapsible
 * node per element, with links that pass the element, attribute or text() path to a setXPath
 * script call, and indents each line by the depth of its path.
 * getElementListForXPathExpressionBuilder and getAttributeList produce a flat element list and
 * hidden per-element attribute lists, and getAllHTMLString joins all three. Every script argument
 * is JavaScript-escaped and then HTML-escaped before it goes into an onClick attribute. The tree
 * walk shares the defaultNameSpace flag and idCounter across its recursive calls.
 */
package com.adventnet.appcreator.mashup.dtd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DTDElementHTML 
{
	private static final Logger LOGGER = Logger.getLogger(DTDElementHTML.class.getName());
	/**
	 * Maps each node-test and axis label to the text appended to an XPath. Every entry maps to
	 * itself, so the shown label and the inserted text are equal.
	 */
	private static Map displayNameMap = new HashMap();
	/**
	 * Node-test labels listed by getFunctionListString. text() is kept out of this list and is
	 * rendered on its own by getTextNodeFunctionString.
	 */
	private static List functionNameList = new ArrayList();
	/**
	 * Axis labels listed by getAxisListString; each one is looked up in displayNameMap, so every
	 * entry here needs a key there.
	 */
	private static List axisNameList = new ArrayList();
	/**
	 * Depth past which an element that still has children makes generateAnchorTag throw. The root
	 * is depth 0, so an element at depth 51 with children aborts the render.
	 */
	public static final int NO_OF_INNER_NODE = 50;
	/**
	 * Both the label and the displayNameMap key for the text-node link shown under leaf elements.
	 */
	private static String textNodeName = "text()";
	
	static
	{
		displayNameMap.put("text()","text()");
		displayNameMap.put("node()","node()");
		displayNameMap.put("attribute()","attribute()");
		displayNameMap.put("comment()","comment()");
		displayNameMap.put("element()","element()");
		displayNameMap.put("processing-instruction()","processing-instruction()");
		displayNameMap.put("documentNode-node()","documentNode-node()");
		
		displayNameMap.put("ancestor::","ancestor::");
		displayNameMap.put("ancestor-or-self::","ancestor-or-self::");
		displayNameMap.put("attribute::","attribute::");
		displayNameMap.put("child::","child::");
		displayNameMap.put("descendant::","descendant::");
		displayNameMap.put("descendant-or-self::","descendant-or-self::");
		displayNameMap.put("following::","following::");
		displayNameMap.put("following-sibling::","following-sibling::");
		displayNameMap.put("namespace::","namespace::");
		displayNameMap.put("self::","self::");
		displayNameMap.put("parent::","parent::");
		displayNameMap.put("preceding-sibliing::","preceding-sibliing::");
		displayNameMap.put("preceding::","preceding::");
		
		
		functionNameList.add("node()");
		functionNameList.add("attribute()");
		functionNameList.add("comment()");
		functionNameList.add("element()");
		functionNameList.add("processing-instruction()");
		functionNameList.add("documentNode-node()");

		axisNameList.add("ancestor::");
		axisNameList.add("ancestor-or-self::");
		axisNameList.add("attribute::");
		axisNameList.add("child::");
		axisNameList.add("descendant::");
		axisNameList.add("descendant-or-self::");
		axisNameList.add("following::");
		axisNameList.add("following-sibling::");
		axisNameList.add("self::");
		axisNameList.add("parent::");
		axisNameList.add("preceding-sibliing::");
		axisNameList.add("preceding::");
		
		// Wrapped last so the map and lists are filled before they become read-only; any later put
		// or add throws UnsupportedOperationException.
		displayNameMap = Collections.unmodifiableMap(displayNameMap);
		functionNameList = Collections.unmodifiableList(functionNameList);
		axisNameList = Collections.unmodifiableList(axisNameList);
	}
	 
	/**
	 * Source of the root element and the flat element list. It stays null with the no-argument
	 * constructor, so the rendering methods need the two-argument one.
	 */
	DTDComponent component = null;
	/**
	 * Set true by findNameSpace when an element on the current path declares a plain xmlns
	 * attribute. generateAnchorTag restores it after each subtree.
	 */
	boolean defaultNameSpace = false;
	String xmlContent="";
	/**
	 * Prefix-to-URL map refilled by generateHTML; the default namespace is stored under the empty
	 * key.
	 */
	HashMap xmlnsMap = new HashMap();
	/**
	 * Grows once per rendered tree element and is never reset, so element ids stay distinct across
	 * repeated generateHTML calls on this instance.
	 */
	private int idCounter = 0;
	
	public DTDElementHTML() throws Exception
	{
	}
	
	/**
	 * This Constructor initializes the DTDComponent and the XML content 
	 * @param component This is used to get HTML String
	 * @param xmlContent This is the XML content used to find the namespaces
	 * @throws Exception
	 */
	
	public DTDElementHTML(DTDComponent component,String xmlContent) throws Exception
	{
		this.component = component;
		this.xmlContent=xmlContent;
	}
	
	/**
	 * This method is used to generate the HTML representation the Schema Object
	 * @return This HTML String representation is returned 
	 * @throws Exception
	 */
	
	public String generateHTML() throws Exception
	{	
		// find the  xmlns:<name> value and xmlns value
		xmlnsMap = getNameSpaceUrlMap(xmlContent);
		
		// The root is rendered with the path "/", which generateAnchorTag does not follow with
		// another slash, so the root path becomes "/name".
		DTDElement root = component.getRootElement();	
		String htmlString = "<span id='XSD-Display-span-temp' style='display:none'>";
		
		htmlString += generateAnchorTag(root,"/",0,0);		
		htmlString += "</span>";
		return htmlString;
	}
	
	/**
	 * Renders one element and, recursively, its subtree as nested spans: a collapse icon, a link
	 * that sets this element's XPath, a text() link for leaves, attribute links, and then each
	 * child on a new indented line. xPath is the parent's path. Throws when a direct child repeats
	 * the element's name, or when an element deeper than NO_OF_INNER_NODE has children.
	 */
	private String generateAnchorTag(DTDElement element,String xPath,int idProvider,int depth) throws Exception
	{
		boolean childElement = false;
		int iteration = 0;
		
		// Only the root call gets "/", which already ends in a slash; every deeper call gets a
		// path without one. Example: root "a" yields "/a", and its child "b" then gets "/a/" plus
		// "b".
		if(xPath.length() != 1)
		{
			xPath += "/";
			iteration = 1;
		}
		
		String displayName = element.getElementName();	

		// findout wheather the nodes has default xmlns
		// an element declaring a plain xmlns attribute sets the default namespace,
		// so its unprefixed nodes get a ":" prefix in the XPath
		boolean savedDefaultNameSpace = defaultNameSpace;
		// findNameSpace can only turn the flag on, so once an ancestor has set it, the lookup is
		// skipped for the whole subtree.
		if(defaultNameSpace == false)
		{
			findNameSpace(element);
		}
		
		if(defaultNameSpace==true)
		{
			// Example: root "feed" declaring xmlns gets "/:feed", its child "entry" gets
			// "/:feed/:entry", while a prefixed name such as "g:id" keeps its prefix unchanged.
			if(displayName.indexOf(":")==-1)
			{
				xPath += ":"+displayName;
			}
			else
			{
				xPath += displayName;	
			}					
		}
		else
		{
			xPath += displayName;
		}
		// Arguments for setXPath: the id of the target textarea, then the path.
		ArrayList paraInfo = new ArrayList(); 
		paraInfo.add("xpath-textarea"); 
		paraInfo.add(xPath);
		
		StringBuffer htmlString = new StringBuffer();
		String childId = "";
		String parentId = "";
		String imageId = "";
		
		if(element.hasChildElement())
		{
			// Only direct children are compared, by exact and case-sensitive name, so a grandchild
			// with the parent's name passes.
			if (isElementSameAsParent(element.getSubElementList(),displayName))
			{
				throw new Exception("Parent Element name and child Element name should not be same");
			}			
		}
		
		Date cal = new Date();
		// Ids combine the current millisecond with a counter that grows for every rendered
		// element, so no two elements share an id.
		String suffix = "id_"+(new Long(cal.getTime())).toString()+"_"+(new Integer(idCounter++)).toString();	
		parentId = "parent_"+suffix;
		imageId = "image_"+suffix;
		childId = "child_"+suffix;			
		
		htmlString.append("<span id='");
		htmlString.append(parentId);
		htmlString.append("'>");
		htmlString.append("<img id = '");
		htmlString.append(imageId);
		htmlString.append("' src = '/appcreator/images/xpath/xml_node_collapse.gif' onClick = 'collapseXSDElement(\"");
		htmlString.append(parentId);
		htmlString.append("\")'>&nbsp;");					
		childElement = true;
		
		// Indent for the lines below this element. For "/a" this is two levels, ten &nbsp;.
		String space = appendSpace(xPath);
		
		htmlString.append("<img src = '/appcreator/images/xpath/xpath_element_icon.gif'>&nbsp;<A unselectable='on' herf = 'javascript:void(0);' onClick = ");
		// The returned onClick value is already quoted and escaped, so it goes in without extra
		// quotes.
		htmlString.append(getJavaScriptFunctionCall("setXPath",paraInfo));
		htmlString.append(">");
		htmlString.append(escapeHtml(displayName));
		htmlString.append("</A>");
		htmlString.append("<span id = '");
		htmlString.append(childId);
		htmlString.append("'>&nbsp;");

		// Only leaves get a text() link; elements with children list those children instead.
		if (!(element.hasChildElement())) 
		{
			htmlString.append(" <BR>");
			htmlString.append(getTextNodeFunctionString(xPath));
		}	
		
		// Attribute links follow for every element, leaf or not.
		htmlString.append(getAttributeListHTMLString(xPath,element.getAttributeList()));

		if (element.hasChildElement())
		{
			ArrayList elementList = element.getSubElementList();
			// Checked before recursing, so elements from depth 0 through 50 may have children. The
			// exception propagates out of generateHTML and discards everything built so far.
			if(depth>NO_OF_INNER_NODE)
			{
				throw new Exception("The Number of Nested Child Nodes is Exceeding the limit...");
			}
			
			for (int index = 0; index < elementList.size(); index++) 
			{
				htmlString.append("<BR>");
				htmlString.append(space);			
				// Each child starts on a new line with this element's indent, and its subtree is
				// nested inside this element's child span.
				htmlString.append(generateAnchorTag((DTDElement) elementList.get(index),xPath,(idProvider+index*100+1),depth + 1));
			}
		}	
		
		htmlString.append("</span>");
		htmlString.append("</span>");

		// Restores the caller's flag, so a default namespace found on this element applies only to
		// its own subtree and not to its later siblings.
		defaultNameSpace = savedDefaultNameSpace;
		return htmlString.toString();
	}
	
	private String getJavaScriptFunctionCall(String functionName,ArrayList parameterInfo) throws Exception
	{
		String jsFunctionCall = "javascript:";
		jsFunctionCall += functionName + "(";

		int size = parameterInfo.size();

		for(int index=0; index< size; index++)
		{
			jsFunctionCall = jsFunctionCall + "'"+ escapeJavaScript((String) parameterInfo.get(index))+ "'";
			// A comma follows every argument but the last.
			if(index != (size-1))
			{
				jsFunctionCall += ",";
			}
		}
		jsFunctionCall += ")";
		return "\"" + escapeHtml(jsFunctionCall) + "\"";
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, so a value can sit in element text
	 * or in an attribute quoted either way. Null becomes an empty string.
	 */
	private static String escapeHtml(String value)
	{
		if(value == null)
		{
			return "";
		}
		StringBuffer buffer = new StringBuffer(value.length());
		for(int index=0; index < value.length(); index++)
		{
			char ch = value.charAt(index);
			switch(ch)
			{
				case '&': buffer.append("&amp;"); break;
				case '<': buffer.append("&lt;"); break;
				case '>': buffer.append("&gt;"); break;
				case '"': buffer.append("&quot;"); break;
				case '\'': buffer.append("&#39;"); break;
				default: buffer.append(ch);
			}
		}
		return buffer.toString();
	}
	
	private static String escapeJavaScript(String value)
	{
		if(value == null)
		{
			return "";
		}
		StringBuffer buffer = new StringBuffer(value.length());
		for(int index=0; index < value.length(); index++)
		{
			char ch = value.charAt(index);
			switch(ch)
			{
				case '\\': buffer.append("\\\\"); break;
				case '\'': buffer.append("\\'"); break;
				case '"': buffer.append("\\\""); break;
				case '\n': buffer.append("\\n"); break;
				case '\r': buffer.append("\\r"); break;
				case '<': buffer.append("\\u003c"); break;
				case '>': buffer.append("\\u003e"); break;
				case '\u2028': buffer.append("\\u2028"); break;
				case '\u2029': buffer.append("\\u2029"); break;
				default:
					if(ch < 0x20)
					{
						String hex = Integer.toHexString(ch);
						buffer.append("\\u00").append(hex.length() == 1 ? "0" + hex : hex);
					}
					else
					{
						buffer.append(ch);
					}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * This method is used to generate the HTML representation for the list of Attribute, which is specified in <code>attributeList</code>
	 * @param xPath This is the xPath of the element owning the attributes
	 * @param attributeList This is used to specify the attribute list
	 * @return This HTML String representation is returned 
	 * @throws Exception
	 */

	private String getAttributeListHTMLString(String xPath,ArrayList attributeList) throws Exception
	{
		// Starts with two spaces, which is also the whole result for a null or empty list; each
		// attribute adds a line break and then its link.
		String returnString = "  ";
		if (attributeList != null)
		{
			int size = attributeList.size();
			if (size > 0) 
			{
				DTDAttribute attribute = null;			
				for (int index = 0; index < size; index++) 
				{
					attribute = (DTDAttribute) attributeList.get(index);
					returnString += "<BR>"+getAttributeHTMLString(xPath,attribute);
				}							
			}
		}
		return returnString;
	}
	
	/**
	 * This method is used to generate the HTML representation for the Attribute, which is specified in <code>attribute</code> 
	 * @param xPath This is the xPath of the element owning the attribute
	 * @param attribute This is used to specify the attribute object
	 * @return This HTML String representation is returned 
	 * @throws Exception
	 */

	private String getAttributeHTMLString(String xPath,DTDAttribute attribute) throws Exception
	{
		if (attribute != null) 
		{			
			String attributeName = attribute.getAttributeName();
			// Indented one level below the element: "/a/" gives three levels, against two for
			// "/a".
			String space = appendSpace(xPath + "/");
			ArrayList paraInfo = new ArrayList();
			paraInfo.add("xpath-textarea");
			// Example: element "/a" with attribute "id" sets "/a/@id". The attribute name never
			// gets a namespace prefix.
			paraInfo.add(xPath + "/@" + attributeName);
			return space+"<img src = '/appcreator/images/xpath/xpath_prop_icon.gif'>&nbsp;<span class='select_node_div_properties'><a href = 'javascript:void(0);' onClick = "+ getJavaScriptFunctionCall("setXPath",paraInfo)+ ">" + escapeHtml(attributeName) + "</a></span>";
		}
		// A null attribute yields an empty string, so the list still adds a bare <BR> for it.
		return "";
	}
	
	/**
	 * This method is used to generate the HTML representation for the TextNode Element 
	 * @return This HTML String representation is returned 
	 * @throws Exception
	 */
		
	private String getTextNodeFunctionString(String xPath) throws Exception
	{
		String space = appendSpace(xPath + "/");
		ArrayList paraInfo = new ArrayList();
		paraInfo.add("xpath-textarea");
		// The map lookup returns "text()", so for "/a/b" the link sets "/a/b/text()".
		paraInfo.add(xPath + "/" + (String) displayNameMap.get(textNodeName));
		return space+"<img src = '/appcreator/images/xpath/xpath_text_icon.gif'>&nbsp; <span class='select_node_div_properties'><a href = 'javascript:void(0);' onClick = "+ getJavaScriptFunctionCall("setXPath",paraInfo)+ ">" + textNodeName + "</a></span>";
	}
	
	/**
	 * Builds a group labelled functions that starts hidden behind an expand icon and holds every
	 * function and axis link for xPath. Unlike generateAnchorTag, its ids use the given idProvider
	 * rather than idCounter.
	 */
	private String getFunctionHeaderNameString(String xPath,int idProvider) throws Exception
	{
		String space = appendSpace(xPath + "/");
		
		Date cal = new Date();
		String suffix = "functionid_"+(new Long(cal.getTime())).toString()+"_"+(new Integer(idProvider)).toString();	
		String parentId = "parent_"+suffix;
		String imageId = "image_"+suffix;
		String childId = "child_"+suffix;
		
		String htmlString = "<span id='"+parentId+"'>";
		htmlString += "<img id = '"+imageId+"' src = '/appcreator/images/xpath/xml_node_expand.gif' onClick = 'expandXSDElement(\""+parentId+"\")'>&nbsp;";
		boolean childElement = true;
		htmlString += "<img id = '"+imageId+"' src = '/appcreator/images/xpath/xpath_function_icon.gif'>&nbsp;";
		htmlString += "<strong>functions</strong>";		
		htmlString += "<span id = '"+childId+"' style='display:none'>&nbsp;";
	
		htmlString += getFunctionListString(xPath);
		htmlString += getAxisListString(xPath);
		
		htmlString += "</span>";
		htmlString += "</span>";
		
		return htmlString;
	}
	
	/**
	 * Lists each entry of functionNameList as a link appending it to xPath, for example
	 * "/a/node()". The "/sample/" suffix only deepens the indent to two levels past xPath.
	 */
	private String getFunctionListString(String xPath) throws Exception
	{
		String returnString = "";
		int length = functionNameList.size();
		String space = appendSpace(xPath + "/sample/");
		
		for(int index=0;index < length;index++)
		{
		    ArrayList paraInfo = new ArrayList();
		    paraInfo.add("xpath-textarea");
		    paraInfo.add(xPath + "/" + (String) displayNameMap.get((String)functionNameList.get(index)));
			returnString += "<BR>"+space+"<img src = '/appcreator/images/xpath/xpath_function_icon.gif'>&nbsp;";
			returnString += "<span class='select_node_div_properties'><a href = 'javascript:void(0);' onClick = " + getJavaScriptFunctionCall("setXPath",paraInfo) + ">"+(String)functionNameList.get(index)+"</a></span>";
		}
		return returnString;
	}
	
	/**
	 * Same layout for axes: "/a" with "child::" sets "/a/child::".
	 */
	private String getAxisListString(String xPath) throws Exception
	{
		String returnString = "";
		int length = axisNameList.size();
		String space = appendSpace(xPath + "/sample/");
		
		for(int index=0;index < length;index++)
		{
		    ArrayList paraInfo = new ArrayList();
		    paraInfo.add("xpath-textarea");
		    paraInfo.add(xPath + "/" + (String) displayNameMap.get((String)axisNameList.get(index)));
			returnString += "<BR>"+space+"<img src = '/appcreator/images/xpath/xpath_function_icon.gif'>&nbsp;";
			returnString += "<span class='select_node_div_properties'><a href = 'javascript:void(0);' onClick = " + getJavaScriptFunctionCall("setXPath",paraInfo) + ">"+(String)axisNameList.get(index)+"</a></span>";
		}
		return returnString;
	}	
	
	/**
	 * This method is used to generate the SPACE HTML String representation 
	 * @param xPath This is used to specify the xPathName of the schema Node
	 * @return This HTML String representation is returned 
	 * @throws Exception
	 */
		
	public String appendSpace(String xPath) throws Exception
	{
		// Adds five &nbsp; per level. For "/a/b", getSpaceIteration returns 3, giving 15 spaces.
		StringBuffer returnHTML = new StringBuffer();
		int iteration = getSpaceIteration(xPath);
		for(int index=0;index < iteration;index++)
		{
			returnHTML.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
		}
		return returnHTML.toString();
	}	
	
	/**
	 * This method is used to get the Space Indentation, It is calculated using the xPathName
	 * @param xPath This is the xPathName used to count the indentation
	 * @return This iteration count of the Space is used to complete the HTML code
	 * @throws Exception
	 */
			
	private int getSpaceIteration(String xPath) throws Exception
	{
		// Starts at 1 and adds one per indexOf call, including the final call that finds nothing.
		// Because the search starts at index 1, a leading slash is never counted. The result is
		// the number of slashes after the first character plus 2: "/" and "" both give 2, and
		// "/a/b/" gives 4.
		int iteration = 1,index = 0;
		do
		{
			index = xPath.indexOf("/",index+1);
			iteration++;
		}while(index != -1);
		return iteration;
	}	
	
	/**
	 * Walks the tree from the root with an empty path, so the paths in this list have no leading
	 * slash.
	 */
	public String getElementListForXPathExpressionBuilder() throws Exception
	{
		String htmlString = "<span id = 'xpath-expression-element-list-span'>";
		DTDElement root = component.getRootElement();
		htmlString += getDivElementTag(root,"");
		htmlString += "</span>";
		return htmlString;
	}	
	
	/**
	 * Emits one div per element in pre-order, parents before children, with a relative path such
	 * as "a" then "a/b". Double-click passes the name and path to setXPathInXPathExprBuilder, and
	 * click passes them to getAttributeList. There is no depth limit, namespace prefix or
	 * same-name check here.
	 */
	public String getDivElementTag(DTDElement element,String xPath) throws Exception
	{
		if(xPath.length() != 0)
		{
			xPath += "/";
		}
		
		String displayName = element.getElementName();	
		xPath += displayName;
		ArrayList paraInfo = new ArrayList(); 
		paraInfo.add(displayName); 
		paraInfo.add(xPath);
		
		String htmlString = "<div unselectable='on' class='normal-option' onmouseover='setAttributeSelectField(this)' onmouseout='deSelectXPathFunctionField(this)' ondblclick = "+getJavaScriptFunctionCall("setXPathInXPathExprBuilder",paraInfo);
		htmlString += " OnClick = "+getJavaScriptFunctionCall("getAttributeList",paraInfo);
		// The insert attribute holds the name padded by one space on each side.
		htmlString += " insert = ' "+escapeHtml(displayName)+" '>"+ escapeHtml(displayName)+"</div>"; 
		
		if (element.hasChildElement())
		{
			ArrayList elementList = element.getSubElementList();
			for (int index = 0; index < elementList.size(); index++) 
			{
				htmlString += getDivElementTag((DTDElement) elementList.get(index),xPath);
			} 
		}
		return htmlString;
	}		
		
	public String getAttributeList() throws Exception
	{
		DTDElement element = null;
		String htmlString = "", attributeName = "";
		
		ArrayList elementList = component.getElementList();
		
		for(int index=0;index < elementList.size();index++)
		{
			element = (DTDElement)elementList.get(index);
			ArrayList tempList = element.getAttributeNames();		
			if(tempList.size() != 0)
			{
				htmlString += "<span id = 'xpath-expression-attribute-"+escapeHtml(element.getElementName())+"' style = display:none>";
				for(int index1=0;index1 < tempList.size();index1++)
				{
					attributeName = (String)tempList.get(index1);
					htmlString += "<div unselectable='on' class='normal-option' onmouseover='setAttributeSelectField(this)' onmouseout='deSelectXPathFunctionField(this)' onclick = 'insertXPathSymbol(this)'  insert = ' @"+escapeHtml(attributeName)+" '>";
					htmlString += escapeHtml(attributeName)+"</div>";  
				}
				htmlString += "</span>";  
			} 
		}  
		return htmlString;
	}		
	
	/**
	 * Joins tree view, element list and attribute spans in that order. An exception from any part,
	 * such as the nesting limit in the tree view, aborts the whole result.
	 */
	public String getAllHTMLString() throws Exception
	{
		String htmlString = "";
		htmlString += generateHTML();
		htmlString += getElementListForXPathExpressionBuilder();
		htmlString += getAttributeList();
		return htmlString;
	}
	
	/**
	 * Sets defaultNameSpace when any attribute name, after trimming, is exactly "xmlns"; prefixed
	 * declarations such as xmlns:g do not count. It never clears the flag. Any exception is logged
	 * at SEVERE and swallowed, leaving the flag as set so far.
	 */
	public void findNameSpace(DTDElement element)
	{
		try
		{
			String attributeName;	
			List attributeList = element.getAttributeList();
			if(null != attributeList)
			{
				for(int index=0;index < attributeList.size();index++)
				{
					DTDAttribute attribute = (DTDAttribute)attributeList.get(index);
					attributeName = attribute.getAttributeName();
					attributeName = attributeName.trim();
					if(attributeName.equals("xmlns"))
					{
						defaultNameSpace = true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE,"Exception",ex);
		}
	}
	
	/**
	 * Scans the raw XML text for each "xmlns" occurrence and maps prefix to URL, with later
	 * declarations of a prefix overwriting earlier ones. Example: for <r xmlns="A" xmlns:g="B">,
	 * the first match runs up to the next "xmlns" and maps "" to A; the second runs up to ">" and
	 * maps g to B. Text not starting with ":" or "=" after "xmlns" adds nothing.
	 */
	public HashMap getNameSpaceUrlMap(String xmlContent)
	{
		HashMap nameSpaceMap = new HashMap();
		String xmlnsString ="";
		boolean findNext=false;
		int tempIndex = -1,index1=0,index2=-1;
		do
		{	
			// index1 is advanced by one after each match, so this finds the next occurrence; the
			// loop ends when none is left.
			index1 =  xmlContent.indexOf("xmlns",index1);
			tempIndex = xmlContent.indexOf("xmlns",index1+1);
			if(index1 != -1)
			{
				index2 = xmlContent.indexOf(">",index1);
				// Another declaration before the tag's ">" means several declarations on one tag,
				// so this one's text ends where the next begins.
				if(tempIndex != -1 && tempIndex<=index2)
				{
					xmlnsString = xmlContent.substring(index1,tempIndex);
					xmlnsString = xmlnsString.substring(5);
					xmlnsString = xmlnsString.trim();
					int colonIndex = xmlnsString.indexOf(":");
					int equalsIndex = xmlnsString.indexOf("=");
					// Prefixed form: the name lies between ":" and "=", and the URL follows "="
					// with quotes removed, cut at the first space.
					if(colonIndex == 0)
					{
						int equalIndex = xmlnsString.indexOf("=");
						String nameSpaceName =  xmlnsString.substring(1,equalIndex);
						nameSpaceName = nameSpaceName.trim();
						String nameSpaceUrl = xmlnsString.substring(equalIndex + 1);
						nameSpaceUrl = nameSpaceUrl.replace("\"","");
						nameSpaceUrl = nameSpaceUrl.replace("'","");
						nameSpaceUrl = nameSpaceUrl.replace("\n'","");
						nameSpaceUrl = nameSpaceUrl.replace("\t'","");
						nameSpaceUrl = nameSpaceUrl.replace("\r'","");
						nameSpaceUrl = nameSpaceUrl.trim();
						int spaceIndex = nameSpaceUrl.indexOf(" ");
						if(spaceIndex != -1){
							nameSpaceUrl = nameSpaceUrl.substring(0,spaceIndex);
						}
						nameSpaceMap.put(nameSpaceName,nameSpaceUrl);
					}
					else if(equalsIndex == 0)
					{
						String nameSpaceName = "";
						xmlnsString = xmlnsString.trim();
						int spaceIndex = xmlnsString.indexOf(" ");
						String nameSpaceUrl = "";
						if(spaceIndex != -1)
						{
								nameSpaceUrl = xmlnsString.substring(1,spaceIndex);
						}
						else
						{
								nameSpaceUrl =  xmlnsString.substring(1);
						}
						nameSpaceUrl = nameSpaceUrl.trim();
						nameSpaceUrl = nameSpaceUrl.replace("\"","");
						nameSpaceUrl = nameSpaceUrl.replace("'","");
						nameSpaceUrl = nameSpaceUrl.replace("\n'","");
						nameSpaceUrl = nameSpaceUrl.replace("\t'","");
						nameSpaceUrl = nameSpaceUrl.replace("\r'","");
						nameSpaceMap.put(nameSpaceName,nameSpaceUrl);
					}
				}
				else
				{				
					// The last declaration on a tag ends at ">".
					xmlnsString = xmlContent.substring(index1,index2);
					xmlnsString = xmlnsString.substring(5);
					xmlnsString = xmlnsString.trim();
					int colonIndex = xmlnsString.indexOf(":");
					if(colonIndex == 0)
					{
						int equalIndex = xmlnsString.indexOf("=");
						String nameSpaceName =  xmlnsString.substring(1,equalIndex);
						nameSpaceName = nameSpaceName.trim();
						String nameSpaceUrl = xmlnsString.substring(equalIndex + 1);
						nameSpaceUrl = nameSpaceUrl.replace("\"","");
						nameSpaceUrl = nameSpaceUrl.replace("'","");
						nameSpaceUrl = nameSpaceUrl.replace("\n'","");
						nameSpaceUrl = nameSpaceUrl.replace("\t'","");
						nameSpaceUrl = nameSpaceUrl.replace("\r'","");
						nameSpaceUrl = nameSpaceUrl.trim();
						int spaceIndex = nameSpaceUrl.indexOf(" ");
						if(spaceIndex != -1){
							nameSpaceUrl = nameSpaceUrl.substring(0,spaceIndex);
						}
						nameSpaceMap.put(nameSpaceName,nameSpaceUrl);
					}
					else
					{
						int equalIndex = xmlnsString.indexOf("=");
						if(equalIndex == 0)
						{
							String nameSpaceName = "";
							xmlnsString = xmlnsString.trim();
							String nameSpaceUrl = "";
							int spaceIndex = xmlnsString.indexOf(" ");
							if(spaceIndex != -1)
							{
									nameSpaceUrl = xmlnsString.substring(1,spaceIndex);
							}else{
									nameSpaceUrl =  xmlnsString.substring(1);
							}
							nameSpaceUrl = nameSpaceUrl.trim();
							nameSpaceUrl = nameSpaceUrl.replace("\"","");
							nameSpaceUrl = nameSpaceUrl.replace("'","");
							nameSpaceUrl = nameSpaceUrl.replace("\n'","");
							nameSpaceUrl = nameSpaceUrl.replace("\t'","");
							nameSpaceUrl = nameSpaceUrl.replace("\r'","");
							nameSpaceMap.put(nameSpaceName,nameSpaceUrl);
						}						
					}					
				}				
				index1++;
				findNext = true;
			}
			else
			{
				findNext = false;
			}
		}while(findNext);		
		return nameSpaceMap;
	}
	
	/**
	 * Returns true when any element in elementList has exactly parentElementName as its name; an
	 * empty list gives false.
	 */
	private boolean isElementSameAsParent(ArrayList elementList, String parentElementName) throws Exception
	{
		int length = elementList.size();
		String displayName = "";
		DTDElement element = null;
		for(int index=0;index < length;index++)
		{
			element = (DTDElement)elementList.get(index);
			displayName = element.getElementName();
			if (displayName.equals(parentElementName))
			{
				return true;
			}
		}
		return false;
	}	
}
