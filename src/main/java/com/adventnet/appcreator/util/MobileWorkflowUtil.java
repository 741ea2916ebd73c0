/*
 * Resolves the workflow ids attached to form, field, subform-field and button events, and converts
 * submitted text into typed values for workflow variables. Each lookup filters one action table by
 * an owner id and a fixed numeric event or type code and returns the WORKFLOW_ID of the row found.
 * It returns null both when no row matches and when the query fails. getTypeCastObject holds the
 * conversion rules. getWorkflowTempFromXML and getWorkflowTempFromRequest feed it the values they
 * extract, with paramTypes naming each variable's type, and keep only non-null results.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.api.ApiUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.StringReader;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Class for Mobile related-Workflow Actions utilities.
 *
 */

public class MobileWorkflowUtil {
	
	/**
	 * Logs under the ApiUtil logger name, so entries from this class appear under that name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ApiUtil.class.getName());
	
	/**
	 * Returns the WORKFLOW_ID of the FormAction row with this form id and EVENT 3, read through
	 * getCachedPer; if several rows match, only the row getRow returns is used.
	 */
	public static Long getOnLoadID(Long appID, Long formID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("FormAction"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("FormAction", "FORM_ID"), formID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("FormAction", "EVENT"), 3, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("FormAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	/**
	 * Same lookup as getOnLoadID, with EVENT 14.
	 */
	public static Long getEditOnLoadID(Long appID, Long formID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("FormAction"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("FormAction", "FORM_ID"), formID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("FormAction", "EVENT"), 14, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("FormAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	/**
	 * Matches both the subform component id and the component inside it, with TYPE 21, and reads
	 * through getPersistence with a table name and criteria instead of a SelectQuery over
	 * getCachedPer.
	 */
	public static Long getSubOnUserID(Long appId, Long formID, Long referringFieldID, Long reffieldID) {
	    
        try {
            
            Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), referringFieldID, QueryConstants.EQUAL);
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "TYPE"), 21, QueryConstants.EQUAL));
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), reffieldID, QueryConstants.EQUAL));
           
           DataObject dataObject = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction",cr);
			Row formActionRow = dataObject.getRow("SubFormComp_CompAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	/**
	 * Looks up the FormCompAction row for this field with TYPE 11; getOnAddRowID and
	 * getOnDeleteRowID repeat this with TYPE 23 and 24.
	 */
	public static Long getOnUserID(Long appId, Long formID, Long fieldID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("FormCompAction"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fieldID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("FormCompAction", "TYPE"), 11, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("FormCompAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	public static Long getOnAddRowID(Long appId, Long formID, Long fieldID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("FormCompAction"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fieldID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("FormCompAction", "TYPE"), 23, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("FormCompAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	public static Long getOnDeleteRowID(Long appId, Long formID, Long fieldID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("FormCompAction"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), fieldID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("FormCompAction", "TYPE"), 24, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("FormCompAction");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	/**
	 * Keyed only by button id, with EVENT 51 in Form_Button_WFlow.
	 */
	public static Long getOnClickID(Long buttonID) {
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Form_Button_WFlow"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria cr = new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, QueryConstants.EQUAL);
			cr = cr.and(new Criteria(new Column("Form_Button_WFlow", "EVENT"), 51, QueryConstants.EQUAL));
			query.setCriteria(cr);
			DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
			Row formActionRow = dataObject.getRow("Form_Button_WFlow");
			if(formActionRow == null) {
				return null;
			}
			return (Long)formActionRow.get("WORKFLOW_ID");
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}
	
	/**
	 * Maps a column type name to a typed value: BIGINT to Long, DECIMAL to Double, TIMESTAMP
	 * through DateTimeUtil, BOOLEAN to Boolean and STRING to the text itself. type must not be
	 * null, because equals is called on it.
	 */
	public static Object getTypeCastObject(String type, String value, String dateFormat) {
		if(type.equals("BIGINT")) {
			// Null or blank text yields null, and so does unparsable text: "12" gives 12L while
			// "1.5" gives null. The trim applies only to the blank check, so " 12" also fails to
			// parse and gives null.
			if(value != null && !value.trim().equals("")) {
				Long longVal = null;
				try {
					longVal = Long.valueOf(value);
				} catch (Exception e) {}
				return longVal;
			}
		} else if(type.equals("DECIMAL")) {
			if(value != null && !value.trim().equals("")) {
				Double doubleVal = null;
				try {
					doubleVal = Double.valueOf(value);
				} catch (Exception e) {}
				return doubleVal;
			}
		} else if(type.equals("STRING")) {
			// Returned as given, so null text stays null and the callers then skip the field.
			return value;
		} else if(type.equals("TIMESTAMP")) {
			// The date-only parse runs first, and text containing a colon is parsed again as date
			// and time, replacing it. If the date-only parse throws, the date-time parse is never
			// tried and null is returned.
			if(value != null && !value.trim().equals("")) {
				Timestamp time = null;
				try {
					time = DateTimeUtil.getDateObject(value,dateFormat);
					if(value.indexOf(":") != -1) {
						time = DateTimeUtil.getDateAndTimeObject(value,dateFormat);
					}
				} catch (Exception e) {}
				return time;
			}
		} else if(type.equals("BOOLEAN")){
            Boolean bool = null;
            try {
                 // Boolean.valueOf does not throw: it gives true only for "true" in any letter
                 // case and false for anything else, including null, so this branch never yields
                 // null.
                 bool = Boolean.valueOf(value);   
            } catch (Exception e) {
                bool = null;
            }
		    return bool;
        } else if(type.toUpperCase().contains("LIST") || type.toUpperCase().contains("MAP")) {
            
        }
		// LIST and MAP types, and any type not matched above, end here with null, as do blank
		// numeric and timestamp values.
		return null;
	}
	
	/**
	 * Reads every field element, taking its name attribute and the text of its first value child.
	 * Only names present in paramTypes are kept, converted with the dd-MMM-yyyy date format. Any
	 * exception is logged and the fields gathered so far are returned. Hashtable rejects null
	 * values, so a field that converts to null is skipped, as is a field with no value child.
	 */
	public static Hashtable<String, Object> getWorkflowTempFromXML(String xmlString, Hashtable paramTypes) {
		Hashtable<String, Object> tempVars = new Hashtable<String, Object>();
		try{
		    DocumentBuilder dBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
		    Document doc = dBuilder.parse(new InputSource(new StringReader(xmlString)));
		    doc.getDocumentElement().normalize();
		    // Matches field elements at any depth in document order; a later field with the same
		    // name overwrites an earlier one in tempVars.
		    NodeList nList = doc.getElementsByTagName("field");
		    for (int temp = 0; temp < nList.getLength(); temp++) {
		        Node nNode = nList.item(temp);
		        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
		            Element eElement = (Element) nNode;
		            String fieldName = eElement.getAttribute("name");
		            if(paramTypes.containsKey(fieldName)){
                        String paramType = (String) paramTypes.get(fieldName);
                        // getElementsByTagName searches all descendants, so a value element nested
                        // deeper inside the field is picked if it comes first in document order.
                        Node valueNode = eElement.getElementsByTagName("value").item(0);
                        String paramValue = valueNode != null ? valueNode.getTextContent() : null;
                        if(paramValue != null) {
                            Object valueObj = MobileWorkflowUtil.getTypeCastObject(paramType, paramValue, "dd-MMM-yyyy");
                            if(valueObj != null) {
                                tempVars.put(fieldName, valueObj);
                            }
                        }   
		            }
		        }
		    }
		} catch(Exception e){
		    LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return tempVars;
	}
	
	/**
	 * Only parameters ending in "_delvars" are used, keyed by the name without the suffix, e.g.
	 * "amount_delvars" becomes "amount". Names with no entry in paramTypes are skipped. A value
	 * that converts to null is skipped, since Hashtable rejects null values.
	 */
	public static Hashtable<String, Object> getWorkflowTempFromRequest(HttpServletRequest request, Hashtable paramTypes) {
	    Hashtable<String, Object> tempVars = new Hashtable<String, Object>();
	    // Only the names are enumerated here; each value is then read with getParameter, which
	    // gives the first value of a repeated parameter.
	    Enumeration<String> params = request.getParameterNames();
	    while(params.hasMoreElements()) {
	        String paramName = (String)params.nextElement();   
	        if(paramName.endsWith("_delvars")) {
	            // lastIndexOf finds the suffix itself, so "x_delvars_delvars" is keyed as
	            // "x_delvars".
	            Integer lastIndex = paramName.lastIndexOf("_delvars");
	            String paramValue = (String)request.getParameter(paramName);
	            String orgParamName = paramName.substring(0, lastIndex);
	            // paramTypes must not be null; a name with no type means the parameter is skipped.
	            String paramType = (String)paramTypes.get(orgParamName);
	            if(paramType != null) {
	                Object valueObj = MobileWorkflowUtil.getTypeCastObject(paramType, paramValue, "dd-MMM-yyyy");
	                if(valueObj != null) {
	                    tempVars.put(orgParamName, valueObj);
	                }
	            }
	        }
	    }
	    return tempVars;
	}
	
}
