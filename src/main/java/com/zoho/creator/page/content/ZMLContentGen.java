/*
 * Renders one page's XML in several forms by parsing the stored text into a DOM on every call and
 * handing the root element, with a shared context map, to the dashboard element classes. The
 * outputs are config ZML for saving, builder content, editor ZML, mobile ZML, live output and, for
 * a view, its layout fields. Each call mutates the map the caller passed in, for example by
 * resetting elementIDs and adding a draft DAO.
 */
package com.zoho.creator.page.content;

import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.edit.element.Elements;
import com.zoho.dashboard.util.ElementUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZMLContentGen {
	/**
	 * Kept as text and reparsed on each call, so one instance can produce several outputs.
	 * contextMap is held by reference, not copied.
	 */
	StringBuffer fileContent;
	Map<String, Object> contextMap ;
	public ZMLContentGen(StringBuffer fileContent, Map<String, Object> contextMap)
	{
		this.fileContent =fileContent;
		this.contextMap=contextMap;
	}
	
	public ZMLContentGen(StringBuffer fileContent)
	{
		this.fileContent =fileContent;
		this.contextMap=new HashMap<String, Object>();
	}
	
	/**
	 * Generates config ZML, parses it again so a malformed result throws here, and writes it out
	 * without an XML declaration.
	 */
	public String saveContent() throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		PageDraftDAO drafDao= new PageDraftDAO();
		contextMap.put("drafDao", drafDao);
		// A fresh elementIDs set on each call keeps ids collected by an earlier call on the same
		// map from carrying over.
		contextMap.put("elementIDs", new HashSet<String>());
		StringBuilder pageContent = Elements.getElementForConfig(contextMap, elemConfig).getConfigZML();
		Document newDoc = ElementUtil.getDocumentFromString(pageContent.toString());
		Source xmlSource = new DOMSource(newDoc);
		try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			Result outputTarget = new StreamResult(outputStream);
			Transformer transformer = PagesUtil.getSafeTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			transformer.transform(xmlSource, outputTarget);
			try(InputStream paresedContent = new ByteArrayInputStream(outputStream.toByteArray())) {
				return IOUtils.toString(paresedContent);
			}
		}
	}
	
	public StringBuilder getEditContent() throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		contextMap.put("elementIDs", new HashSet<String>());
		StringBuilder pageContent = Elements.getElementForConfig(contextMap, elemConfig).getBuilderContent();
		return pageContent;
	}
	
	public StringBuilder getEditorContent() throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		contextMap.put("elementIDs", new HashSet<String>());
		StringBuilder pageContent = Elements.getElementForConfig(contextMap, elemConfig).getEditorZML();
		return pageContent;
	}
	
	public StringBuilder getMobileZML() throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		contextMap.put("elementIDs", new HashSet<String>());
		// Mobile ZML comes from the live element classes rather than the edit ones, with null
		// passed as the third argument.
		StringBuilder pageMobileContent = com.zoho.dashboard.live.element.Elements.getElementForConfig(contextMap, elemConfig, null).getMobileZml();
		return pageMobileContent;
	}
	
	public String getLiveContent() throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		contextMap.put("elementIDs", new HashSet<String>());
		Writer writer = new CharArrayWriter();
		// Live output starts at the child zml element, not the root. It is written into an
		// in-memory writer, which is read before it is closed.
		com.zoho.dashboard.live.element.Elements elem = new com.zoho.dashboard.live.element.Elements(contextMap, ElementUtil.getChildElement(elemConfig,"zml"), writer);
		elem.getContent();
		String result = writer.toString();
		writer.close();
		return result;
	}
	
	public JSONArray getLayoutFields(ZCView zcView) throws Exception
	{
		Document doc = ElementUtil.getDocumentFromString(fileContent.toString());
		Element elemConfig = doc.getDocumentElement();
		// The document, service type and view id go into the map for the walk below.
		// populateReferenceComps fills the draft DAO, which is then read for the fields, and a
		// null view throws before the walk starts.
		contextMap.put("document", doc);
		contextMap.put("serviceType", "creator");
		PageDraftDAO drafDao= new PageDraftDAO();
		contextMap.put("drafDao", drafDao);
		contextMap.put("viewId", zcView.getViewId());
		Elements.getElementForConfig(contextMap, elemConfig).populateReferenceComps();
		return drafDao.getLayoutFields();
	}

}
