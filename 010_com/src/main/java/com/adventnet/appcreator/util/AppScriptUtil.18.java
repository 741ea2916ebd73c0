package com.adventnet.appcreator.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Helpers that build, read and convert the pre-on-commit script XML and its map form for form actions.
public class AppScriptUtil {

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    private static void fillMailMessageInHash(Hashtable mailHash, String message) {
        if (message.endsWith("+ " + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0, message.lastIndexOf("+ " + DataModelConstants.FIELD_VALUES));
            mailHash.put("include_field_values", true);
        } else if (message.endsWith("+ input." + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0,message.lastIndexOf("+ input." + DataModelConstants.FIELD_VALUES));
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        }

        if (message.endsWith("+  " + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0, message.lastIndexOf("+  " + DataModelConstants.FIELD_VALUES));
            mailHash.put("include_field_values", true);
        } else if (message.endsWith("+  input." + DataModelConstants.FIELD_VALUES)) {
            message = message.substring(0,message.lastIndexOf("+  input." + DataModelConstants.FIELD_VALUES));
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        } else if (message.equals(DataModelConstants.FIELD_VALUES)) {
            message = "";
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        } else if (message.equals("input."+DataModelConstants.FIELD_VALUES)) {
            message = "";
            mailHash.put("message", message);
            mailHash.put("include_field_values", true);
        }
        mailHash.put("message", message);
    }

    public static Long addFormPreActions(Long formID, Map preActionsMap, CreatorRequest populateRequest, boolean isSaveScript) throws Exception {
        Long workflowid = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("FormPreAction"));
            query.addSelectColumn(new Column(null, "*"));
            Criteria cr = new Criteria(new Column("FormPreAction", "FORM_ID"), formID, 0);
            cr = cr.and(new Criteria(new Column("FormPreAction", "EVENT"), Integer.valueOf(22), 0));
            query.setCriteria(cr);

            DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
            Row prerow = dataObject.getRow("FormPreAction");

            InputStream inStream = null;
            if (prerow != null) {
                inStream = new ByteArrayInputStream(((String) prerow.get("CONTENT")).getBytes("UTF-8"));
                inStream.reset();
            }
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.newDocument();
            if (inStream == null) {
                Element root = dom.createElement("preoncommit");
                dom.appendChild(root);
            } else {
                dom = db.parse(inStream);
            }

            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            Transformer transformer = factory.newTransformer();
            StringWriter writer = new StringWriter();
            Element perOnCommitEle = dom.getDocumentElement();

            Iterator i = preActionsMap.keySet().iterator();
            while (i.hasNext()) {
                String taskname = (String) i.next();
                Hashtable scriptMap = (Hashtable) preActionsMap.get(taskname);

                if (taskname.equals("sendmail")) {
                    fillMailMessageInHash(scriptMap, (String) scriptMap.get("message"));
                }

                NodeList nodelist = dom.getElementsByTagName(taskname);
                String xmlString = "";
                Element oldNode = null;
                if (nodelist.getLength() != 0) {
                    oldNode = (Element) nodelist.item(0);
                }
                Element newNode = dom.createElement(taskname);
                newNode = appendChildNodesElement(newNode, scriptMap);
                if (newNode != null) {
                    if (oldNode != null) {
                        perOnCommitEle.replaceChild(newNode, oldNode);
                    } else {
                        perOnCommitEle.appendChild(newNode);
                    }
                }
            }

            Result result = new StreamResult(writer);
            Source source = new DOMSource(perOnCommitEle);
            transformer.transform(source, result);
            String xml = writer.toString();
            Row preWorkflowRow = null;
            try {
                if (isSaveScript) {
                    HashMap hm = new HashMap();
                    hm = AppScriptUtil.convertXmlToMap(xml, hm);
                    String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
                    String formLinkName = AppScriptUtil.getFormLinkName(formID);
                    Row appRow = AppScriptUtil.getAppRowForPageCompId(formID);
                    String appLinkName = (String) appRow.get("LINK_NAME");
                    WorkflowBean wfBean = new WorkflowBean();
                    wfBean.setScript(inputStr);
                    wfBean.setFormID(formID);
                    wfBean.setWorkflowTypeAsInt(22);
                    wfBean.setFormLinkName(formLinkName);
                    wfBean.setAppLinkName(appLinkName);
                    wfBean.setOwnerZUID(Long.valueOf(populateRequest.getLoginZuid()));
                    wfBean.setIpAddress(populateRequest.getIpAddress());
                    workflowid = com.zoho.creator.deluge.util.DelugePopulationUtil.populateFormWorkFlow(wfBean);
                }
                preWorkflowRow = new Row("FormPreAction");
                preWorkflowRow.set("FORM_ID", formID);
                preWorkflowRow.set("EVENT", Integer.valueOf(22));
                preWorkflowRow.set("CONTENT", CommonUtil.detectAndRemoveSurrogatePairCharFromText(xml));
                AppUpdateManager appmanager = AppUpdateManager.getInstance();
                appmanager.updateModifiedTime(Integer.valueOf(PackageConstants.PackageComponentType.FORMSUCCESS.getIntValue()), formID, true);

            } catch (Exception ex) {
                throw ex;
            }

            if (preWorkflowRow != null) {
                if (prerow == null) {
                    if (!xml.equals("<preoncommit></preoncommit>")) {
                        dataObject.addRow(preWorkflowRow);
                        AppCreatorUtil.getPersistence().add(dataObject);
                    }
                } else {
                    dataObject.updateRow(preWorkflowRow);
                    AppCreatorUtil.getPersistence().update(dataObject);
                }
            }

            writer.close();

            PopulationBean populationBean = (PopulationBean) BeanUtil.lookup("PopulationBean");
            populationBean.updatePreActionWorkflow(formID);

        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            throw ex;
        }
        return workflowid;
    }

    public static Row addPreWorkflow(Long formid, String xmlStr, CreatorRequest populateRequest) throws Exception {
        Row preWorkflowRow = null;
        try {
            HashMap hm = new HashMap();
            hm = AppScriptUtil.convertXmlToMap(xmlStr, hm);

            String inputStr = AppScriptUtil.getDelugeTextFormMap(hm);
            ConstrainedPopulation.populateOnSuccessScript(formid, inputStr, 22, populateRequest);

            preWorkflowRow = new Row("FormPreAction");
            preWorkflowRow.set("FORM_ID", formid);
            preWorkflowRow.set("EVENT", Integer.valueOf(22));
            preWorkflowRow.set("CONTENT", xmlStr);

        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
            throw ex;
        }
        return preWorkflowRow;
    }

    public static String getDelugeTextFormMap(HashMap scriptMap) {
        String str = null;
        try {
            Vector sbVector = new Vector();
            if (scriptMap.containsKey("createEvent")) {
                Hashtable calEvent = (Hashtable) scriptMap.get("createEvent");
                boolean enabledoption = Boolean.parseBoolean(calEvent.get("eventEnabled").toString());

                if (enabledoption) {
                    sbVector.add("calResp = zoho.calendar.createEvent(");
                    if ((calEvent.get("calendarname") != null) && !calEvent.get("calendarname").equals("")) {
                        sbVector.add("\"" + calEvent.get("calendarname") + "\",{");
                    }
                    if ((calEvent.get("startdate") != null) && !calEvent.get("startdate").equals("")) {
                        sbVector.add("\"StartDate\":" + calEvent.get("startdate") + ",");
                    }
                    if ((calEvent.get("enddate") != null) && !calEvent.get("enddate").equals("")) {
                        sbVector.add("\"EndDate\":" + calEvent.get("enddate") + ",");
                    }
                    if ((calEvent.get("eventtle") != null) && !calEvent.get("eventtle").equals("")) {
                        sbVector.add("\"sum\":\"" + calEvent.get("eventtle") + "\",");
                    }
                    if ((calEvent.get("location") != null) && !calEvent.get("location").equals("")) {
                        sbVector.add("\"loc\":" + calEvent.get("location") + ",");
                    }
                    if ((calEvent.get("description") != null) && !calEvent.get("description").equals("")) {
                        sbVector.add("\"desc\":" + calEvent.get("description") + "});\n");
                    }
                }
            }

            if (scriptMap.containsKey("sendmail")) {
                Hashtable sendMail = (Hashtable) scriptMap.get("sendmail");
                boolean enabledoption = sendMail.get("enabled") != null ? Boolean.parseBoolean(sendMail.get("enabled").toString()) : false;
                if (enabledoption) {
                    sbVector.add("sendmail\n");
                    sbVector.add("[\n");
                    sbVector.add("to:" + sendMail.get("to") + "\n");
                    sbVector.add("from:" + sendMail.get("from") + "\n");

                    if ((sendMail.get("cc") != null) && !sendMail.get("cc").equals("")) {
                        sbVector.add("cc:" + sendMail.get("cc") + "\n");
                    }
                    if ((sendMail.get("bcc") != null) && !sendMail.get("bcc").equals("")) {
                        sbVector.add("bcc:" + sendMail.get("bcc") + "\n");
                    }
                    if ((sendMail.get("replyto") != null) && !sendMail.get("replyto").equals("")) {
                        sbVector.add("reply to:" + sendMail.get("replyto") + "\n");
                    }
                    String msg = (String) sendMail.get("message");
                    boolean formdata = sendMail.get("include_field_values") != null ? Boolean.parseBoolean(sendMail.get("include_field_values").toString()) : false;
                    if (formdata) {
                        if (!sendMail.containsKey("template")) {
                            msg = msg + " + " + DataModelConstants.FIELD_VALUES;
                        }
                    }

                    sbVector.add("subject:" + sendMail.get("subject") + "\n");
                    sbVector.add("message:" + msg + "\n");

                    if (sendMail.containsKey("template")) {
                        if (sendMail.containsKey("template_type") && sendMail.get("template_type").equals("as_PDF")) {
                            sbVector.add("attachments: template : " + sendMail.get("template") + " as pdf \n");
                        } else {
                            sbVector.add("attachments: template : " + sendMail.get("template") + " as inline \n");
                        }
                    }
                    sbVector.add("language:" + sendMail.get("language") + "\n");
                    sbVector.add("content type:" + sendMail.get("conttype") + "\n");

                    sbVector.add("]\n");
                }
            }
            if (scriptMap.containsKey("openurl")) {
                Hashtable openurl = (Hashtable) scriptMap.get("openurl");
                String type = (String) openurl.get("type");
                String value = (String) openurl.get("value");
                String openin = openurl.get("openin") != null ? (String) openurl.get("openin") : "Same window";
                String compType = "#View:";

                if ((type.equals("none")) || (type.equals("url")) || (type.equals(""))) {

                } else {
                    if (type.equals("form")) {
                        compType = "#Form:";
                    }
                    value = compType + value;
                }
                if ((value != null) && !value.equals("")) {
                    sbVector.add("openUrl(\"" + value + "\", \"" + openin + "\");\n");
                }
            }

            if (scriptMap.containsKey("successmsg")) {
                Hashtable successmsg = (Hashtable) scriptMap.get("successmsg");
                String type = (String) successmsg.get("type");
                // fails here when the timeout is missing or not a number
                new Long((String) successmsg.get("timeout"));
                String value = (String) successmsg.get("value");
                if ((value != null) && !value.equals("")) {
                    sbVector.add("Success Message " + GenerationUtil.addQuotes(value) + ";\n");
                }
            }
            StringBuffer sb = new StringBuffer();
            GenerationUtil.generateBufferFromVector(sb, sbVector, 0);
            str = sb.toString();
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return str;
    }

    public static HashMap convertXmlToMap(String xmlString, HashMap xmlMap) {
        try {
            InputStream inStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));

            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(inStream);
            NodeList nodeLst = dom.getElementsByTagName("preoncommit");
            if (nodeLst.getLength() != 0) {
                Element fstNode = (Element) nodeLst.item(0);
                NodeList childNodeList = fstNode.getChildNodes();

                for (int i = 0; i < childNodeList.getLength(); i++) {
                    Node node = childNodeList.item(i);
                    node.getNodeName();
                    Element nodeElement = (Element) node;
                    if (nodeElement.getTagName().equalsIgnoreCase("sendmail")) {
                        Hashtable sendmail = new Hashtable();
                        NodeList mailNodeList = nodeElement.getChildNodes();
                        for (int k = 0; k < mailNodeList.getLength(); k++) {
                            Node emailNode = mailNodeList.item(k);
                            String key1 = emailNode.getNodeName();
                            String value = emailNode.getTextContent();
                            if (key1.equals("message") || key1.equals("subject")) {
                                value = value.replaceAll("<%", "&lt;%");
                                value = value.replaceAll("%>", "%&gt;");
                                value = value.replaceAll("&", "&amp;");
                                value = AppScriptUtil.getDelugeString(value, "richtoDeluge", null);
                            }
                            sendmail.put(key1, value);
                        }
                        xmlMap.put("sendmail", sendmail);
                    } else if (nodeElement.getTagName().equalsIgnoreCase("openurl")) {
                        Hashtable openurl = new Hashtable();
                        NodeList urlNodeList = nodeElement.getChildNodes();

                        if (urlNodeList.getLength() == 1) {
                            openurl.put("type", "url");
                            openurl.put("value", nodeElement.getTextContent());
                        } else {
                            for (int j = 0; j < urlNodeList.getLength(); j++) {
                                Element ele = (Element) urlNodeList.item(j);
                                openurl.put(ele.getNodeName(), ele.getTextContent());
                            }
                        }
                        if (openurl.size() > 0) {
                            xmlMap.put("openurl", openurl);
                        }
                    } else if (nodeElement.getTagName().equalsIgnoreCase("successmsg")) {
                        Hashtable successmsg = new Hashtable();
                        NodeList successmsgNodeList = nodeElement.getChildNodes();
                        for (int j = 0; j < successmsgNodeList.getLength(); j++) {
                            Element ele = (Element) successmsgNodeList.item(j);
                            successmsg.put(ele.getNodeName(), ele.getTextContent());
                        }
                        if (successmsg.size() > 0) {
                            xmlMap.put("successmsg", successmsg);
                        }
                    } else if (nodeElement.getTagName().equalsIgnoreCase("createEvent")) {
                        Hashtable createEvent = new Hashtable();
                        NodeList nList = nodeElement.getChildNodes();

                        for (int l = 0; l < nList.getLength(); l++) {
                            Element ele = (Element) nList.item(l);
                            createEvent.put(ele.getNodeName(), ele.getTextContent());
                        }
                        if (createEvent.size() > 0) {
                            xmlMap.put("createEvent", createEvent);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlMap;
    }

    public static String convertMapToXml(Hashtable ht) {
        StringBuffer xmlBuf = new StringBuffer();
        try {
            Enumeration ite = ht.keys();
            while (ite.hasMoreElements()) {
                String key = (String) ite.nextElement();
                String value = "";
                if (key.equals("include_field_values")) {
                    value = String.valueOf(ht.get(key));
                } else {
                    value = String.valueOf(ht.get(key));
                    if (key.equals("message")) {
                        value = AppScriptUtil.getRichTextString(value);
                    }
                }
                if (!value.equals("")) {
                    xmlBuf.append("<" + key + "><![CDATA[" + value + "]]></" + key + ">");
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlBuf.toString();
    }

    private static Element appendChildNodesElement(Element rootNodeEle, Hashtable childNodesTable) {
        try {
            Document rootDoc = rootNodeEle.getOwnerDocument();
            Enumeration ite = childNodesTable.keys();
            while (ite.hasMoreElements()) {
                String key = (String) ite.nextElement();
                String value = "";
                if (key.equals("include_field_values")) {
                    value = String.valueOf(childNodesTable.get(key));
                } else {
                    value = (String) childNodesTable.get(key);
                    if (key.equals("message") || key.equals("subject")) {
                        value = AppScriptUtil.getRichTextString(value);
                    }
                }

                if (!value.equals("")) {
                    Element childNodeEle = rootDoc.createElement(key);
                    CDATASection valCdata = rootDoc.createCDATASection(value);
                    childNodeEle.appendChild(valCdata);
                    rootNodeEle.appendChild(childNodeEle);
                }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return rootNodeEle;
    }

    public static HashMap getFormPreActionDetails(Long formid, List taskNameList) throws Exception {
        return getFormPreActionDetails(formid, taskNameList, false);
    }

    public static HashMap getFormPreActionDetails(Long formid, List taskNameList, boolean isApi) throws Exception {
        HashMap preActionsMap = new HashMap();
        SelectQuery query = new SelectQueryImpl(new Table("FormPreAction"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria cr = new Criteria(new Column("FormPreAction", "FORM_ID"), formid, 0);
        cr = cr.and(new Criteria(new Column("FormPreAction", "EVENT"), Integer.valueOf(22), 0));
        query.setCriteria(cr);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
        if (dataObject.size("FormPreAction") == 1) {
            Row preRow = dataObject.getRow("FormPreAction");

            InputStream inStream = new ByteArrayInputStream(((String) preRow.get("CONTENT")).getBytes("UTF-8"));
            inStream.reset();
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(inStream);

            for (int i = 0; i < taskNameList.size(); i++) {
                String taskname = (String) taskNameList.get(i);
                NodeList nodelist = dom.getElementsByTagName(taskname);
                if (nodelist.getLength() != 0) {
                    Element fstNode = (Element) nodelist.item(0);
                    NodeList childNodeList = fstNode.getChildNodes();
                    String xmlString = "";
                    Map taskMap = new HashMap();
                    for (int j = 0; j < childNodeList.getLength(); j++) {
                        Element ele = (Element) childNodeList.item(j);
                        if ("sendmail".equals(taskname) && !isApi) {
                            xmlString = xmlString + "<" + ele.getNodeName() + "><![CDATA[" + ele.getTextContent() + "]]></" + ele.getNodeName() + ">";
                        } else {
                            taskMap.put(ele.getNodeName(), ele.getTextContent());
                        }
                    }
                    if ("sendmail".equals(taskname) && !isApi) {
                        preActionsMap.put(taskname, xmlString);
                    } else {
                        preActionsMap.put(taskname, taskMap);
                    }
                }
            }
        }
        return preActionsMap;
    }

    public static String preOnCommitXmlParser(InputStream xmlinStream, String task) {
        String xmlString = "";
        try {
            DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
            Document dom = db.parse(xmlinStream);
            NodeList nodelist = dom.getElementsByTagName(task);
            if (nodelist.getLength() == 0) {
                return xmlString;
            }
            Element fstNode = (Element) nodelist.item(0);
            NodeList childNodeList = fstNode.getChildNodes();
            if(task.equals("openurl") && childNodeList.getLength() == 1){
                xmlString = "<type>url</type><value>"+fstNode.getTextContent()+"</value>";
            }
            else{
            for (int i = 0; i < childNodeList.getLength(); i++) {
                Element ele = (Element) childNodeList.item(i);
                xmlString = xmlString + "<" + ele.getNodeName() + "><![CDATA[" + ele.getTextContent() + "]]></" + ele.getNodeName() + ">";
            }
            }
        } catch (Exception ex) {
            out.log(Level.SEVERE, "Exception", ex);
        }
        return xmlString;
    }
}
