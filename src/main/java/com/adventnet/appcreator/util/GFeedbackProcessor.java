/*
 * Turns a parsed feedback XML document into JSON for the generated config script. removeTextNodes
 * must run first: the traversals build a child list for any node with children and name it after
 * the first element child, so an element holding only text would get a list named #text.
 * feedbackXMLVAlidator checks that every feedback, page and question element carries its required
 * attributes, and either throws or logs depending on throwBuildError. traverseFeedbackNode keys
 * each top-level feedback element by id together with its nested children, while fetchFieldTypes
 * and getFeaturesMeta build two flat lookup maps from the same document.
 */
package com.adventnet.appcreator.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GFeedbackProcessor {

    /**
     * Tag names are matched through name(), so these constants must keep these exact lowercase
     * spellings.
     */
    enum Survey_Nodes {
        feedback, page, question
    }
    public static final String[] FEEDBACK_ATTRIBUTES = {"name", "feature_id"};
    public static final String[] PAGE_ATTRIBUTES = {"id"};
    public static final String[] QUESTION_ATTRIBUTES = {"id", "type", "display_text"};
    /**
     * Mutable static switch read by ValidateNodes: true throws on a failed tag, false only logs
     * it.
     */
    public static boolean throwBuildError = true;
    private static final Logger LOGGER = Logger.getLogger(GFeedbackProcessor.class.getName());

    public static void removeTextNodes(Node node) {
        NodeList childNodes = node.getChildNodes();
        // The NodeList is live, so removing a child shifts the next one into index i, and i--
        // makes the loop check that index again. Only TEXT_NODE children are removed; comments and
        // CDATA sections stay.
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeType() == Node.TEXT_NODE) {
                node.removeChild(childNode);
                i--;
            } else if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                removeTextNodes(childNode);
            }
        }
    }

    /**
     * Callers invoke this only when the node has children, so getFirstChild is non-null for the
     * fallback. With no element child, the fallback returns a name such as #comment.
     */
    private static String firstElementChildName(Node node) {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return (child != null ? child : node.getFirstChild()).getNodeName();
    }

    public static JSONObject fetchFieldTypes(Document document){
        HashMap fieldTypeToComponent = new HashMap<String, String>();
        NodeList questionNodes = document.getElementsByTagName(Survey_Nodes.question.name());
        for (int i = 0; i < questionNodes.getLength(); i++) {
            Element nodeElement = (Element) questionNodes.item(i);
            if (nodeElement.hasAttribute("type")) {
                String fieldType = nodeElement.getAttribute("type").toString();
                // For example, type star_rating maps to gfeedback-star-rating and multi choice to
                // gfeedback-multichoice. A repeated type puts the same value again.
                String componentName = "gfeedback-" + fieldType.replace("_", "-").replace(" ", "");
                fieldTypeToComponent.put(fieldType, componentName);
            }
        }
        JSONObject fieldTypeToComponentJSON = new JSONObject(fieldTypeToComponent);
        return fieldTypeToComponentJSON;
    }

    public static ArrayList<JSONObject> traverseFeedbackChildNodes(NodeList nodeList) {
        ArrayList<JSONObject> surveyList = new ArrayList<>();
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                JSONObject nodeObj = new JSONObject();
                Node node = nodeList.item(i);
                // Non-element nodes are skipped. Each element becomes one object holding its
                // attributes and, when it has children, a list of its children's objects built by
                // recursion.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    //Fetch attributes
                    fetchAttributes(node, nodeObj);
                    if (node.getChildNodes().getLength() > 0) {
                        // All children are stored under the first element child's tag name, so
                        // siblings are expected to share one tag.
                        String nodeName = firstElementChildName(node);
                        ArrayList<JSONObject> surveyChildList = traverseFeedbackChildNodes(node.getChildNodes());
                        nodeObj.put(nodeName, surveyChildList);
                    }
                    surveyList.add(nodeObj);
                }
            }
        }
        return surveyList;
    }

    public static JSONObject traverseFeedbackNode(NodeList nodeList, Element parentNode) {
        String parentNodeName = parentNode.getNodeName();
        JSONObject surveyObj = new JSONObject();
        if (nodeList != null) {
            for (int i = 0; i < nodeList.getLength(); i++) {
                JSONObject nodeObj = new JSONObject();
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    //Fetch attributes
                    fetchAttributes(node, nodeObj);
                    if (node.getChildNodes().getLength() > 0) {
                        String nodeName = firstElementChildName(node);
                        ArrayList<JSONObject> surveyChildList = traverseFeedbackChildNodes(node.getChildNodes());
                        nodeObj.put(nodeName, surveyChildList);
                    }
                    // Every element child is converted, but only feedback elements directly under
                    // a feedback-config root are kept, keyed by id. Because id is not a required
                    // attribute, feedback elements without one share a single empty key, and a
                    // later element overwrites an earlier one, as it does for any repeated id.
                    if (parentNodeName.equals("feedback-config") && node.getNodeName().equals(Survey_Nodes.feedback.name())) {
                        Element nodeElem = (Element) node;
                        String survey_id = (nodeElem.hasAttribute("id")) ? nodeElem.getAttribute("id") : "";
                        surveyObj.put(survey_id, nodeObj);
                    }
                }
            }
        }
        return (surveyObj);
    }

    public static void fetchAttributes(Node node, JSONObject nodeObj) {
        if (node.getAttributes() != null && node.getAttributes().getLength() > 0) {
            NamedNodeMap surveyAttributes = node.getAttributes();
            for (int j = 0; j < surveyAttributes.getLength(); j++) {
                Node attribute = surveyAttributes.item(j);
                if (attribute.getNodeName().equals("feature_id")) {
                    // feature_id is stored as an array split on commas without trimming, so "12,
                    // 15" gives 12 and " 15". Other attributes keep their string value.
                    String[] featureList = attribute.getNodeValue().split(",");
                    nodeObj.put(attribute.getNodeName(), featureList);
                } else {
                    nodeObj.put(attribute.getNodeName(), attribute.getNodeValue());
                }
            }
        }
    }

    public static void feedbackXMLVAlidator(Document document) throws Exception {
        HashMap<String, String[]> NodesToBeValidated = new HashMap<>();
        NodesToBeValidated.put(Survey_Nodes.feedback.name(), FEEDBACK_ATTRIBUTES);
        NodesToBeValidated.put(Survey_Nodes.page.name(), PAGE_ATTRIBUTES);
        NodesToBeValidated.put(Survey_Nodes.question.name(), QUESTION_ATTRIBUTES);
        // HashMap iteration order decides which tag is checked first, so with throwBuildError on,
        // the tag named in the exception can vary when several tags fail.
        Iterator it = NodesToBeValidated.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry mapElement = (Map.Entry) it.next();
            ValidateNodes(document, (String) mapElement.getKey(), (String[]) mapElement.getValue());
        }
    }

    public static void ValidateNodes(Document document, String nodeName, String[] attributeList) throws Exception {
        boolean nodesValidated = false;
        NodeList surveyNodes = document.getElementsByTagName(nodeName);
        for (int i = 0; i < surveyNodes.getLength(); i++) {
            Node node = surveyNodes.item(i);
            // Stays true only while every node so far has passed: i == 0 starts the chain and each
            // later node ANDs onto it. With no nodes of this tag the loop never runs, and the tag
            // counts as failed.
            nodesValidated = validateAttributes(node, attributeList) && (i == 0 || nodesValidated);
        }
        if (!nodesValidated) {
            if (throwBuildError) {
                throwValidationException(nodeName);
            } else {
                LOGGER.log(Level.INFO, "######################################################################### GFeedback Validation Error ######################################################################");
                LOGGER.log(Level.INFO, "Error in {0}", new Object[]{nodeName});
            }
        }
    }

    public static boolean validateAttributes(Node node, String[] attributeList){
        // Returns false at the first missing attribute; an empty list also returns false, because
        // nothing sets the flag.
        boolean attributePresent = false;
        Element nodeElement = (Element) node;
        for (String attr : attributeList) {
            if (nodeElement.hasAttribute(attr)) {
                attributePresent = true;
            } else {
                return false;
            }
        }
        return attributePresent;
    }

    public static void throwValidationException(String nodeName) throws Exception {
        LOGGER.log(Level.INFO, "######################################################################### GFeedback Validation Error ######################################################################");
        throw new Exception("GFeedback - Validation Error in  " + nodeName + "node. Mandatory Attributes are missing. Please check gfeedback-config.xml or contact Growth team for more details!");
    }

    public static JSONObject getFeaturesMeta(Document document) {
        JSONObject featureSurveyMeta = new JSONObject();
        // Unlike traverseFeedbackNode, getElementsByTagName finds feedback elements at any depth.
        NodeList surveyNodes = document.getElementsByTagName(Survey_Nodes.feedback.name());
        if (surveyNodes != null) {
            for (int i = 0; i < surveyNodes.getLength(); i++) {
                Element surveyElem = (Element) surveyNodes.item(i);
                ArrayList<String> featureIdList = new ArrayList<>();
                // For example, feature_id 12,15 with id s1 adds 12 to s1 and 15 to s1; a later
                // survey listing the same feature overwrites that entry.
                if(surveyElem.getAttribute("feature_id").contains(",")){
                    featureIdList.addAll(new ArrayList<>(Arrays.asList(surveyElem.getAttribute("feature_id").split(","))));
                }
                else{
                    featureIdList.add(surveyElem.getAttribute("feature_id"));
                }
                LOGGER.log(Level.SEVERE,"FeatureId List {0}",new Object[]{featureIdList});
                for(String featureId : featureIdList){
                    String survey_id = (surveyElem.hasAttribute("id")) ? surveyElem.getAttribute("id") : "";
                    featureSurveyMeta.put(featureId, survey_id.toString());
                    LOGGER.log(Level.SEVERE,"Feature Meta {0}",new Object[]{featureSurveyMeta});
                }
            }
        }
        return featureSurveyMeta;
    }

}
