/*
 * Turns an API metadata result, held as a JSONObject plus an error JSONObject, into the servlet
 * response body as XML or JSON. For "xml" the constructor creates one DOM document, and every XML
 * builder adds elements to it. Each get…Response method picks the format, walks the JSON tree
 * through its own recursive converter and then calls finalXMLResult, which attaches the document
 * root and serializes it. A DOM document holds only one root, so one instance can produce only one
 * XML response. Field metadata in JSON is streamed to the servlet writer with Gson's JsonWriter;
 * the other JSON paths return strings.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;

public class ConstructMetaApiResponse {
	/**
	 * Created only when responseFormat is "xml" and stays null otherwise, so the XML builders
	 * depend on the caller having chosen that format.
	 */
	private org.w3c.dom.Document responseXMLDocument;
	private org.w3c.dom.Element responseElement;
	private JSONObject responseJsonObj; 
	/**
	 * A non-empty object means failure: each response method checks length() and outputs only its
	 * "code" and "message" or the bare object. It must therefore never be null.
	 */
	private JSONObject errorObject;
	JSONArray responseModels;
	JSONArray errors;
	String responseFormat;
	HttpServletResponse response;
	/**
	 * Null unless the request value passes jsIdentifierOrNull. A null value turns off wrapping the
	 * JSON output in a callback call.
	 */
	String callback;
	String variable;
	boolean raw = false;
	private static Logger logger = Logger.getLogger(ConstructMetaApiResponse.class.getName());
	/**
	 * Accepts dotted JavaScript identifiers such as "app.onData" or "$cb". It rejects "cb()", "1x"
	 * and "a..b". These names are written unquoted into the JSON output, so only a bare identifier
	 * path may get through.
	 */
	private static final Pattern JS_IDENTIFIER_PATH = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");
	
	/**
	 * Returns the name unchanged or null, so callers test only for null to decide whether to wrap
	 * the output.
	 */
	private static String jsIdentifierOrNull(String name) {
		if (name == null || !JS_IDENTIFIER_PATH.matcher(name).matches()) {
			return null;
		}
		return name;
	}
	
	
	
	/**
	 * paramDetails and responseFormat must be non-null. Any format other than "xml" takes the JSON
	 * branches. The download filename follows the format, for example "apiresponse.xml".
	 */
	public ConstructMetaApiResponse(HttpServletResponse response, JSONObject responseJsonObj, JSONObject errorObject, String responseFormat, Map<String, String> paramDetails) throws Exception {
		response.setHeader("Content-disposition","attachment;filename=\"apiresponse." + responseFormat + "\"");
		this.responseFormat = responseFormat;
		this.response = response;
		this.responseJsonObj = responseJsonObj;
		this.errorObject = errorObject;
		callback = jsIdentifierOrNull(paramDetails.get("callback"));
		variable = jsIdentifierOrNull(paramDetails.get("variable"));
		// Only the exact string "true" sets the flag; "TRUE" or "1" leave it false.
		raw = "true".equals(paramDetails.get("raw"));
		if (responseFormat.equals("xml")) {
			DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
			responseXMLDocument = docBuilder.newDocument();
		}
	}

	
	/**
	 * Each key becomes an element. An array value must hold only JSONObjects; each one becomes an
	 * <application> child and is converted recursively, and any other item type throws
	 * ClassCastException. Every non-array value, nested objects included, is written as plain
	 * text. For example, {"apps":[{"name":"A"}]} becomes
	 * <apps><application><name>A</name></application></apps>.
	 */
	public void convertAppJsonObToXML (JSONObject jsonObject, Element parentEle) throws JSONException {
		Iterator<String> jsonItr = jsonObject.keys();
		while (jsonItr.hasNext()) {
			String key = jsonItr.next();
			Object valueObj = jsonObject.get(key);
			Element tagEle = responseXMLDocument.createElement(key);
			if (valueObj instanceof JSONArray) {
				JSONArray jsonArr = (JSONArray) valueObj;
				for (int i =0;i<jsonArr.length();i++) {
					JSONObject appObj = (JSONObject) jsonArr.get(i);
					Element appEle = responseXMLDocument.createElement("application");
					convertAppJsonObToXML(appObj, appEle);
					tagEle.appendChild(appEle);
				}			
			}	else {
				// Jsoup keeps only the text, so markup and entities collapse: "<b>x &amp; y</b>"
				// becomes "x & y".
				tagEle.setTextContent(Jsoup.parse(valueObj.toString()).text());
			}
			parentEle.appendChild(tagEle);
		}
	}
	/**
	 * For XML the share tree is built even when an error is present, because finalXMLResult then
	 * drops it and builds the errorlist. JSON goes through finalJSONResult and so gets the
	 * variable or callback wrapping.
	 */
	public String getShareResponse() throws JSONException, TransformerFactoryConfigurationError, TransformerException {
		if (responseFormat.equals("xml")) {
			Element resultEle = responseXMLDocument.createElement("result");
			xmlConstructionForShare(responseJsonObj,resultEle);
			return finalXMLResult(resultEle).toString();
		} else {
			return finalJSONResult().toString();
		}
	}
	private void xmlConstructionForShare(JSONObject jsonObject,Element parentEle) throws JSONException {
		Iterator<String> keytr = jsonObject.keys();
		while(keytr.hasNext()) {
			String key = keytr.next();
			Object valueObj = jsonObject.get(key);
			Element keyEle = responseXMLDocument.createElement(key);
			
			if (valueObj instanceof JSONArray) {
				
				JSONArray jsonArr = (JSONArray) valueObj;
				// An array named "components" gives <component> children and any other array gives
				// <mailid> children. Each item is cast to String, so a non-string item throws
				// ClassCastException.
				String tempKey =  key.equals("components")?"component":"mailid";
				for (int i = 0;i<jsonArr.length();i++) {
					Element tempKeyEle = responseXMLDocument.createElement(tempKey);
					tempKeyEle.setTextContent(Jsoup.parse((String)jsonArr.get(i)).text());
					keyEle.appendChild(tempKeyEle);
				}
			} else if (valueObj instanceof JSONObject) {
				JSONObject jsonObj = (JSONObject)valueObj;
				xmlConstructionForShare(jsonObj,keyEle);
			} else {
				// A scalar "name" becomes an attribute of the parent rather than a child. For
				// example, {"name":"Team"} on <result> gives <result name="Team">. The continue
				// skips appending the empty keyEle.
				if (key.equals("name")) {
					parentEle.setAttribute("name",Jsoup.parse(valueObj.toString()).text());
					continue;
				}
				keyEle.setTextContent(Jsoup.parse(valueObj.toString()).text());
			}
			parentEle.appendChild(keyEle);
		}
	}
	
	
	/**
	 * In JSON mode the body is streamed straight to the response writer and "" is returned, so the
	 * caller must not write the returned value too. In XML mode convertJsonObToXML skips plain
	 * arrays, which is why "fields" and "buttons" are built here afterwards and appended after the
	 * scalar children.
	 */
	public String getFieldMetaResponse() throws ParserConfigurationException, JSONException, TransformerFactoryConfigurationError, TransformerException, IOException {
		if (responseFormat.equals("xml")) {
			Element resultEle = null;
			if(errorObject.length() == 0) {
				resultEle = responseXMLDocument.createElement("result");
				convertJsonObToXML(responseJsonObj,resultEle);
				if(responseJsonObj.has("fields")) {
					JSONArray fieldsArray = responseJsonObj.getJSONArray("fields");
					Element fieldsEle = responseXMLDocument.createElement("fields");
					for(int i = 0; i < fieldsArray.length(); i++) {
						JSONObject fieldObject = fieldsArray.getJSONObject(i);
						Element fieldEle = responseXMLDocument.createElement("field");
						// Only the key's presence is tested, so even "ishidden": false yields
						// ishidden="true". convertJsonObToXML skips this key, so it is not written
						// twice.
						if(fieldObject.has("ishidden")) {
							fieldEle.setAttribute("ishidden", "true");
						}
						convertJsonObToXML(fieldObject, fieldEle);
						fieldsEle.appendChild(fieldEle);
					}
					resultEle.appendChild(fieldsEle);
				}
				if(responseJsonObj.has("buttons")) {
					JSONArray buttonsArray = responseJsonObj.getJSONArray("buttons");
					Element buttonsEle = responseXMLDocument.createElement("buttons");
					for(int i = 0; i < buttonsArray.length(); i++) {
						JSONObject buttonObject = buttonsArray.getJSONObject(i);
						Element buttonEle = responseXMLDocument.createElement("button");
						convertJsonObToXML(buttonObject, buttonEle);
						buttonsEle.appendChild(buttonEle);
					}
					resultEle.appendChild(buttonsEle);
				}
			}
			return finalXMLResult(resultEle).toString();
		} else {
			printFinalJSON();
			return "";
		}
	}
	/**
	 * Scalars go into CDATA, not escaped text, while "ishidden" is dropped and "choices" and
	 * "value" have their own layouts. Arrays are written only for subform keys. A "choices" value
	 * must be an array of objects that each hold "key" and "value", or the cast or get throws.
	 */
	private void convertJsonObToXML(JSONObject jsonObject, Element parentEle) throws JSONException {
		Iterator<String> keyItr = jsonObject.keys();
		while(keyItr.hasNext()) {
			String key = keyItr.next();
			Object valueObject = jsonObject.get(key);
			// The next if starts a separate statement, but both branches end in continue, so the
			// checks behave as an else-if chain.
			if (key.equals("ishidden")) {
				continue;
			} if (key.equals("choices")) {
				Element choicesEle = responseXMLDocument.createElement("choices");
				JSONArray choiceArr = (JSONArray) valueObject;
				for (int j = 0; j < choiceArr.length(); j++) {
					JSONObject jsonObj = (JSONObject)choiceArr.get(j);
					Element childEle = responseXMLDocument.createElement("choice");
					// The choice key becomes the value attribute, and the text is kept as given
					// rather than passed through Jsoup.
					childEle.setAttribute("value",String.valueOf(jsonObj.get("key")));
					childEle.setTextContent(String.valueOf(jsonObj.get("value")));
					choicesEle.appendChild(childEle);
				}
				parentEle.appendChild(choicesEle);
				continue;
			}
			Element tagEle = responseXMLDocument.createElement(key);
			// A "value" key has four forms. An array of key/value pairs gives one <value
			// value="k">text</value> per item, placed directly in the parent with no wrapper. A
			// single object with "key" gives one such element. An object without "key" is
			// converted recursively inside <value>. A scalar becomes CDATA.
			if (key.equals("value")) {
				if (valueObject instanceof JSONArray) {
					JSONArray valueArr = (JSONArray)valueObject;
					for(int j = 0; j < valueArr.length(); j++) {
						JSONObject tempObject = (JSONObject) valueArr.get(j);
						String optionkey = tempObject.get("key").toString();
						String optionValue = tempObject.get("value").toString();
						Element valueEle = responseXMLDocument.createElement(key);
						valueEle.setAttribute("value",optionkey);
						valueEle.setTextContent(Jsoup.parse(optionValue).text());
						parentEle.appendChild(valueEle);
					}
					continue;
				} else if (valueObject instanceof JSONObject) {
					JSONObject tempObject = (JSONObject) valueObject;
					if (tempObject.has("key")) {
						String optionkey = tempObject.get("key").toString();
						String optionValue = tempObject.get("value").toString();
						Element valueEle = responseXMLDocument.createElement(key);
						valueEle.setAttribute("value",optionkey);
						valueEle.setTextContent(Jsoup.parse(optionValue).text());
						parentEle.appendChild(valueEle);
						continue;
					} else {
						convertJsonObToXML (tempObject,tagEle);
						parentEle.appendChild(tagEle);
						continue;
					}
				} else {
					// The CDATA section keeps the raw string, markup included, instead of
					// stripping it with Jsoup as the option branches do.
					CDATASection cdataSection = responseXMLDocument.createCDATASection(valueObject.toString());
					tagEle.appendChild(cdataSection);
					parentEle.appendChild(tagEle);
					continue;
				}
			} else if (valueObject instanceof JSONObject) {
				JSONObject tempObject = (JSONObject) valueObject;
				convertJsonObToXML (tempObject,tagEle);
				parentEle.appendChild(tagEle);
				continue;
			} else if (!(valueObject instanceof JSONArray)) {
				CDATASection cdataSection = responseXMLDocument.createCDATASection(valueObject.toString());
				tagEle.appendChild(cdataSection);
				parentEle.appendChild(tagEle);
			} else if (key.equals("subformfields") || key.equals("subformrecords")) {
				// other arrays are left out of the XML
				JSONArray subFormFieldsArray = (JSONArray)valueObject;
				Element subformFieldsEle = responseXMLDocument.createElement(key);
				for( int i = 0; i < subFormFieldsArray.length(); i++ ) {
					JSONObject subformFieldObj = subFormFieldsArray.getJSONObject(i);
					Element fieldEle = null;
					// Subform records use the column layout of xmlConstructionForRecord, while
					// subform fields reuse this converter. getJSONObject throws if an item is not
					// an object.
					if( key.equals("subformrecords") ) {
						fieldEle = responseXMLDocument.createElement("record");
						xmlConstructionForRecord(subformFieldObj,fieldEle);
					} else {
						fieldEle = responseXMLDocument.createElement("field");
						convertJsonObToXML(subformFieldObj, fieldEle);
					}
					subformFieldsEle.appendChild(fieldEle);
				}
				parentEle.appendChild(subformFieldsEle);
			}
		}
	}
	/**
	 * The record's link id is copied into an attribute first. get throws JSONException if the
	 * record lacks it, so every record must carry that key. Each other key becomes <column
	 * name="key"> holding one or more <value> elements.
	 */
	public void xmlConstructionForRecord(JSONObject recordObj,Element parentEle) throws JSONException {
		
		parentEle.setAttribute(DataModelConstants.LABEL_RECORDLINKID,recordObj.get(DataModelConstants.LABEL_RECORDLINKID).toString());
		
		Iterator<String> keyItr = recordObj.keys();
		while(keyItr.hasNext()) {
			String key = keyItr.next();
			// contains rather than equals, so any key that includes the link-id label is skipped,
			// not only the exact key.
			if( key.contains(DataModelConstants.LABEL_RECORDLINKID) ) {
				continue;
			}
			Element columnEle = responseXMLDocument.createElement("column");
			columnEle.setAttribute ("name",key);
			Object valueObject = recordObj.get(key);
			// An object with "key" becomes one <value value="k">text</value>. Any other object
			// turns each of its entries into a child element of <value>. In both cases the text is
			// stripped with Jsoup.
			if (valueObject instanceof JSONObject) {
				Element valueEle = responseXMLDocument.createElement("value");
				JSONObject tmpObject = (JSONObject)valueObject;
				if(tmpObject.has("key")) {
					String optionkey = tmpObject.get("key").toString();
					String optionValue = tmpObject.get("value").toString();
					valueEle.setAttribute("value",optionkey);
					valueEle.setTextContent(Jsoup.parse(optionValue).text());
				} else {
					Iterator<String> jsonKeyItr = tmpObject.keys();
					while(jsonKeyItr.hasNext()) {
						String keyStr = jsonKeyItr.next();
						String valueStr = tmpObject.get(keyStr).toString();
						Element keyEle = responseXMLDocument.createElement (keyStr);
						keyEle.setTextContent (Jsoup.parse(valueStr).text());
						valueEle.appendChild(keyEle);
					}
				}
				columnEle.appendChild(valueEle);
			} else if (valueObject instanceof JSONArray) {
				// Multi-select style values: each array item must be an object with "key" and
				// "value" and gives its own <value> element under the same column.
				JSONArray jsonArrObj = (JSONArray)valueObject;
				for (int i = 0; i < jsonArrObj.length(); i++) {
					JSONObject jsonObj = (JSONObject) jsonArrObj.get(i);
					Element valueEle = responseXMLDocument.createElement("value");
					String optionkey = jsonObj.get("key").toString();
					String optionValue = jsonObj.get("value").toString();
					valueEle.setAttribute("value",optionkey);
					valueEle.setTextContent(Jsoup.parse(optionValue).text());
					columnEle.appendChild(valueEle);
				}
			} else {
				Element valueEle = responseXMLDocument.createElement("value");
				String value = recordObj.get(key).toString();
				valueEle.setTextContent(Jsoup.parse(value).text());
				columnEle.appendChild(valueEle);
			}
			parentEle.appendChild(columnEle);
		}
	}
	/**
	 * The JSON branch returns either the error object alone or {"response": …}. It applies no
	 * variable or callback wrapping and sets no character encoding, unlike finalJSONResult.
	 */
	public String getViewFieldMetaResponse() throws ParserConfigurationException, JSONException, TransformerFactoryConfigurationError, TransformerException {
		if (responseFormat.equals("xml")) {
			Element resultEle = null;
			if(errorObject.length() == 0) {
				resultEle = responseXMLDocument.createElement("result");
				convertViewJsonObToXML(responseJsonObj,resultEle);
			}
			return finalXMLResult(resultEle).toString();
		} else {
			response.setContentType("text");
			JSONObject finalObject = new JSONObject();
			if(errorObject.length() > 0) {
				return errorObject.toString();
			}
			finalObject.put("response", responseJsonObj);
			return finalObject.toString();
		}
	}
	
	/**
	 * Objects become nested elements of the same name. Arrays take a singular element name chosen
	 * by their key, and scalars become text.
	 */
	public void convertViewJsonObToXML (JSONObject jsonObject, Element parentEle) throws JSONException {
		Iterator<String> keyItr = jsonObject.keys();
		while (keyItr.hasNext()) {
			String key = keyItr.next();
			Object valueObject = jsonObject.get(key);
			if (valueObject instanceof JSONObject) {
				Element childEle = responseXMLDocument.createElement(key);
				parentEle.appendChild(childEle);
				convertViewJsonObToXML((JSONObject)valueObject,childEle);
			} else if (valueObject instanceof JSONArray) {
				JSONArray valueArr =  (JSONArray) valueObject;
				Element childEle = responseXMLDocument.createElement(key);
				parentEle.appendChild(childEle);
				for (int j = 0; j < valueArr.length(); j++) {
					if (key.equals("columns")) {
						Element currChild = responseXMLDocument.createElement("column");
						convertViewJsonObToXML((JSONObject)valueArr.get(j),currChild);
						childEle.appendChild(currChild);
					} else if (key.equals("filters")) {
						Element currChild = responseXMLDocument.createElement("filter");
						convertViewJsonObToXML((JSONObject)valueArr.get(j),currChild);
						childEle.appendChild(currChild);
					} else if (key.equals("customactions")) {
						Element currChild = responseXMLDocument.createElement("customaction");
						convertViewJsonObToXML((JSONObject)valueArr.get(j),currChild);
						childEle.appendChild(currChild);
					} else if (key.equals("permissions")) {
						Element currChild = responseXMLDocument.createElement(valueArr.get(j).toString());
						currChild.setTextContent("true");
						childEle.appendChild(currChild);
					}
				}
			} else {
				// Inside <choices> a map such as {"1":"One"} becomes <choice
				// value="1">One</choice>, so the JSON key turns into the attribute.
				if(parentEle.getTagName().equals("choices")) {
					Element childEle = responseXMLDocument.createElement("choice");
					parentEle.appendChild(childEle);
					childEle.setAttribute("value",String.valueOf(key));
					childEle.setTextContent(String.valueOf(valueObject));
				} else {
					Element childEle = responseXMLDocument.createElement(key);
					parentEle.appendChild(childEle);
					childEle.setTextContent(String.valueOf(valueObject));
				}
			}
		}
	}
	
	/**
	 * A null responseJsonObj returns "" before any format handling. Otherwise "lookupvalues" must
	 * be an array, or getJSONArray throws when no error is present.
	 */
	public String getLookupOptionsResponse(String fieldName) throws ParserConfigurationException, JSONException, TransformerFactoryConfigurationError, TransformerException {
		if(responseJsonObj == null) {
			return "";
		}
		if (responseFormat.equals("xml")) {
			Element resultEle = null;
			if(errorObject.length() == 0) {
				resultEle = responseXMLDocument.createElement("result");
				Element field = responseXMLDocument.createElement("field");
				field.setAttribute("name", fieldName);
				resultEle.appendChild(field);
				convertLookupOtionsJsonObToXML(responseJsonObj.getJSONArray("lookupvalues"),field);
			}
			return finalXMLResult(resultEle).toString();
		} else {
			response.setContentType("text");
			JSONObject finalObject = new JSONObject();
			if(errorObject.length() > 0) {
				return errorObject.toString();
			}
			JSONObject finalResponse = new JSONObject();
			// The field name is HTML-encoded before it is used as the JSON key. In XML it goes
			// into an attribute, which the serializer escapes.
			finalResponse.put(IAMEncoder.encodeHTML(fieldName), responseJsonObj.get("lookupvalues"));
			finalObject.put("response", finalResponse);
			return finalObject.toString();
		}
	}
	/**
	 * Builds <choices><choice value="key">value</choice>…</choices>. Each item must be an object
	 * holding both "key" and "value", or get throws JSONException.
	 */
	public void convertLookupOtionsJsonObToXML (JSONArray jsonArr,Element parentEle) throws JSONException {
		Element childEle = responseXMLDocument.createElement("choices");
		parentEle.appendChild(childEle);
		for (int i =0; i< jsonArr.length(); i++) {
			JSONObject valueObject = (JSONObject)jsonArr.get(i);
			String key = String.valueOf(valueObject.get("key"));
			Object value = valueObject.get("value");
			Element childEle2 = responseXMLDocument.createElement("choice");
			childEle.appendChild(childEle2);
			childEle2.setAttribute("value",key);
			childEle2.setTextContent(String.valueOf(value));
		}
	}
	
	/**
	 * When an error is present, the passed element is ignored and
	 * <errorlist><error><code/><message/></error></errorlist> becomes the root. Otherwise
	 * resultEle is wrapped in <response>. Callers pass null only in the error case. Appending a
	 * root a second time fails, so this runs once per instance.
	 */
	public StringWriter finalXMLResult(org.w3c.dom.Element resultEle) throws TransformerFactoryConfigurationError, TransformerException, JSONException {
		if (errorObject.length() > 0) {
			resultEle = responseXMLDocument.createElement("errorlist");
			org.w3c.dom.Element error = responseXMLDocument.createElement("error");
			resultEle.appendChild(error);
			org.w3c.dom.Element code = responseXMLDocument.createElement("code");
			code.setTextContent(String.valueOf(errorObject.get("code")));
			error.appendChild(code);
			org.w3c.dom.Element message = responseXMLDocument.createElement("message");
			message.setTextContent(String.valueOf(errorObject.get("message")));
			error.appendChild(message);
			responseXMLDocument.appendChild(resultEle);
		} else {
			responseElement = responseXMLDocument.createElement("response");
			responseElement.appendChild(resultEle);
			responseXMLDocument.appendChild(responseElement);
		}
		StringWriter sw = new StringWriter();
		TransformerFactory tf = TransformerFactory.newInstance();
		// Empty strings allow no protocol, so the transform fetches no external DTD or stylesheet.
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD,"");
		tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET,"");
        Transformer t = tf.newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(responseXMLDocument), new StreamResult(sw));
		// The headers are set after serializing, but the body itself is left for the caller to
		// write from the returned buffer.
		response.setContentType("text/xml");
		response.setCharacterEncoding("UTF-8");
		return sw;
	}
	
	/**
	 * An error object replaces the whole payload and is not wrapped in "response". variable takes
	 * precedence over callback. For example, variable "data" gives "var data = {...}" with no
	 * semicolon, and callback "cb" gives "cb({...});".
	 */
	public StringBuffer finalJSONResult() throws JSONException {
		
		response.setContentType("text");
		response.setCharacterEncoding("UTF-8");
		
		JSONObject finalObject = new JSONObject();
		if(errorObject.length() > 0) {
			finalObject = errorObject;
		} else {
			finalObject.put("response", responseJsonObj);
		}
		
		StringBuffer buff = new StringBuffer();
		if(variable != null) {
			buff.append("var " + variable + " = " + finalObject.toString());
		} else if(callback != null) {
			buff.append(callback + "(");
			buff.append(finalObject.toString());
			buff.append(");");
		} else {
			buff.append(finalObject.toString());
		}
		return buff;
	}
	
	/**
	 * Writes directly to the servlet writer. The error path writes the error object bare, with no
	 * variable or callback prefix.
	 */
	public void printFinalJSON() throws IOException {
		
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		
		PrintWriter pw = response.getWriter();
		JsonWriter wr = new JsonWriter(pw);
		
		try {
			if(errorObject.length() > 0) {
				wr.beginObject();
				writeJSONObject(errorObject, wr);
				wr.endObject();
			} else {
				if(variable != null) {
					// The prefix is printed on the same PrintWriter that JsonWriter wraps, so it
					// comes before the object.
					pw.print("var " + variable + " = ");
				} else if(callback != null) {
					pw.print(callback + "(");
				}
				wr.beginObject();
					wr.name("response");
					wr.beginObject();
						Iterator<String> metaKeys = responseJsonObj.keys();
						while (metaKeys.hasNext()) {
							String metaKey = metaKeys.next();
							doWritingStuff(wr, responseJsonObj.get(metaKey), metaKey);
						}
					wr.endObject();
				wr.endObject();
				// Closes only the callback form, because a set variable takes precedence and needs
				// no closing text.
				if (variable == null && callback != null) {
					pw.print(");");
				}
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Json form meta Error", e);
		} finally {
			// Closing the JsonWriter also closes the servlet writer, so nothing more can be
			// written to this response.
			wr.close();
		}
	}
	
	/**
	 * Writes one named member. Objects and arrays recurse, Integer, Long and Boolean keep their
	 * exact JSON type, other Numbers are written as numbers, JSONObject.NULL becomes null, and
	 * anything else becomes its string form.
	 */
	public void doWritingStuff(JsonWriter wr, Object value, String key) throws IOException, JSONException {
		if (value instanceof JSONObject) {
			wr.name(key);
				wr.beginObject();
					writeJSONObject((JSONObject)value, wr);
				wr.endObject();
		} else if(value instanceof JSONArray) {
			wr.name(key);
				wr.beginArray();
					writeJSONArray((JSONArray)value, wr);
				wr.endArray();
		} else if(value instanceof Integer) {
			wr.name(key).value(((Integer)value).intValue());
		} else if(value instanceof Long) {
			wr.name(key).value((Long)value);
		} else if(value instanceof Boolean) {
			wr.name(key).value(((Boolean)value).booleanValue());
		} else if(value instanceof Number) {
			wr.name(key).value((Number)value);
		} else if(JSONObject.NULL.equals(value)) {
			wr.name(key).nullValue();
		} else {
			wr.name(key).value(value.toString());
		}
	}
	
	public void writeJSONObject(JSONObject value, JsonWriter wr) throws JSONException, IOException {
        Iterator<String> keys = value.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            doWritingStuff(wr, value.get(key), key);
        }
    }

    /**
     * Array items go through the same type dispatch as doWritingStuff, but without member names.
     */
    public void writeJSONArray(JSONArray value, JsonWriter wr) throws JSONException, IOException {
        for(int i =0;i<value.length();i++) {
            Object eachEle = value.get(i);
            if(eachEle instanceof JSONObject) {
                wr.beginObject();
                    writeJSONObject((JSONObject)eachEle, wr);
                wr.endObject();
            } else if(eachEle instanceof JSONArray) {
                writeJSONArray((JSONArray)eachEle, wr);
            } else if(eachEle instanceof Integer) {
                wr.value(((Integer)eachEle).intValue());
            } else if(eachEle instanceof Long) {
                wr.value((Long)eachEle);
            } else if(eachEle instanceof Boolean) {
                wr.value(((Boolean)eachEle).booleanValue());
            } else if(eachEle instanceof Number) {
                wr.value((Number)eachEle);
            } else if(JSONObject.NULL.equals(eachEle)) {
                wr.nullValue();
            } else {
                wr.value(eachEle.toString());
            }
        }
    }
		
	
	
	/**
	 * Same handling as getViewFieldMetaResponse, but the XML tree is built by
	 * convertFromViewListJsonObToXML.
	 */
	public String getFormViewListResponse() throws ParserConfigurationException, JSONException, TransformerFactoryConfigurationError, TransformerException {
		if (responseFormat.equals("xml")) {
			Element resultEle = null;
			if(errorObject.length() == 0) {
				resultEle = responseXMLDocument.createElement("result");
				convertFromViewListJsonObToXML(responseJsonObj,resultEle);
			}
			return finalXMLResult(resultEle).toString();
		} else {
			response.setContentType("text");
			JSONObject finalObject = new JSONObject();
			if(errorObject.length() > 0) {
				return errorObject.toString();
			}
			finalObject.put("response", responseJsonObj);
			return finalObject.toString();
		}
	}
	
		/**
		 * Objects become nested elements of the same name. Arrays must hold only objects: items of
		 * "components" become <component> and items of any other array become <section>.
		 */
		public void convertFromViewListJsonObToXML (JSONObject jsonObject, Element parentEle) throws JSONException {
			Iterator<String> keyItr = jsonObject.keys();
			while (keyItr.hasNext()) {
				String key = keyItr.next();
				Object valueObject = jsonObject.get(key);
				if (valueObject instanceof JSONObject) {
					Element childEle = responseXMLDocument.createElement(key);
					parentEle.appendChild(childEle);
					convertFromViewListJsonObToXML(
							(JSONObject)valueObject,childEle);
				} else if (valueObject instanceof JSONArray) {
					JSONArray valueArr =  (JSONArray) valueObject;
					Element childEle = responseXMLDocument.createElement(key);
					parentEle.appendChild(childEle);
					for (int j = 0; j < valueArr.length(); j++) {
						String tempKey = key.equals("components") ? "component":"section";
						Element currChild = responseXMLDocument.createElement(tempKey);
						convertFromViewListJsonObToXML((JSONObject)valueArr.get(j),currChild);
						childEle.appendChild(currChild);
					}
				} else {
					// && binds tighter than ||, so this matches "type" on a component or
					// "ishidden" on a section. For example, {"type":"form","name":"A"} in a
					// component gives <component type="form"><name>A</name></component>.
					if( (parentEle.getTagName().equals("component")) && (key.equals("type")) || (parentEle.getTagName().equals("section")) && (key.equals("ishidden")) ) {
						parentEle.setAttribute(key, String.valueOf(valueObject));
					} else {
						Element childEle = responseXMLDocument.createElement(key);
						parentEle.appendChild(childEle);
						childEle.setTextContent(String.valueOf(valueObject));
					}
				}
			}
		}
}
