/*
 * Applies add, modify and delete change lists, each given as DOM elements, to one XML file that is
 * parsed into a DOM document when the object is built. Each change element carries a path
 * attribute, and getLastNode resolves it to a target element in that document. add inserts
 * imported nodes or sets attributes, modify changes values or renames attributes, and delete
 * removes the element or some of its attributes. All edits touch only the in-memory document,
 * which reaches disk only when writeChanges serializes it back to the same path, so writeChanges
 * must come after the change calls.
 */
package com.zoho.creator.sp.migration;

import com.zoho.servicelauncher.util.Util;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLMigrator extends FileMigrator {

    /**
     * Runs after the superclass constructor returns, so it reads whatever filePath that
     * constructor has set; every add, modify and delete call edits this one shared document.
     */
    private Document         doc    = Util.readXMLFile(filePath);

    private static Logger logger = Logger.getLogger(XMLMigrator.class.getName());

    public XMLMigrator(String fileName, String filePath) throws Exception {
        super(fileName, filePath);
    }

    @Override
    public void add(List<Element> changeList) {
        // Each change element names its target with the path attribute and may hold an AddNode
        // block, an AddKey block, or both.
        for (Element elem : changeList) {
            String path = elem.getAttribute("path");
            Element lastElement = getLastNode(path);
            // getElementsByTagName searches all descendants and only the first AddNode found is
            // used; its child nodes are walked, and the Element check below skips whitespace text
            // between them.
            NodeList addNode = elem.getElementsByTagName("AddNode");
            if (addNode.getLength() > 0) {
                addNode = addNode.item(0).getChildNodes();
                int addNodeLength = addNode.getLength();
                for (int j = 0; j < addNodeLength; j++) {
                    Object elemObj = addNode.item(j);
                    if (elemObj instanceof Element) {
                        // A node from the change list belongs to another document and must be
                        // imported before it can be attached here; the deep import copies its
                        // whole subtree.
                        Node insertNode = (Node) doc.importNode((Element) elemObj, true);
                        String key = elem.getAttribute("key");
                        // With a key attribute such as name, the node is skipped when any
                        // same-named descendant of the target already has the same non-empty name
                        // value; with no key, the node is always added.
                        if (!key.isEmpty() && checkIfElementExist(lastElement.getElementsByTagName(insertNode.getNodeName()),(Element)insertNode, key))
                        {
                            logger.log(Level.INFO, "Given element in path {0} already exists",path);
                        }
                        else
                        {
                            // refChildPath is resolved from the document root like path;
                            // insertBefore needs the result to be a child of the target, and a
                            // null result makes it append at the end.
                            String refChildPath = elem.getAttribute("refChildPath");   
                            if(refChildPath.isEmpty())
                            {
                                lastElement.appendChild(insertNode);
                            }
                            else
                            {
                                Element refElem = getLastNode(refChildPath);
                                lastElement.insertBefore(insertNode,refElem);
                            }
                            logger.log(Level.INFO, "Element in path {0} added successfully", path);
                        }
                    }
                }
            }
            NodeList addKeyNodes = elem.getElementsByTagName("AddKey");
            if (addKeyNodes.getLength() > 0) {
                // Each child of AddKey gives an attribute name and value; setAttribute overwrites
                // an existing attribute with the same name.
                List<Element> addKeyList = Util.getChildElementList((Element) addKeyNodes.item(0));
                for (Element keyElem : addKeyList) {
                    String name = keyElem.getAttribute("name");
                    String value = keyElem.getAttribute("value");
                    lastElement.setAttribute(name, value);
                    logger.log(Level.INFO, "Added new attribute with name : {0} and value : {1} in path {2}", new Object[] {name, value, path});
                }
            }
        }
    }

    @Override
    public void modify(List<Element> changeList) {
        for (Element elem : changeList) {
            Element lastElement = getLastNode(elem);
            // Each key element is a value change (key, oldValue, newValue) or, when key is empty,
            // a rename (oldKey, newKey).
            NodeList keyList = elem.getElementsByTagName("key");
            int keyListLength = keyList.getLength();
            logger.log(Level.SEVERE, "Modified attribute with key : {0} to key : {1} in file {2}", new Object[] {lastElement,keyList,keyListLength});
            for (int i = 0; i < keyListLength; i++) {
                Element keyElem = (Element) keyList.item(i);
                String key = keyElem.getAttribute("key");
                if(!key.equals(""))
                {
                    String oldValue = keyElem.getAttribute("oldValue");
                    String newValue = keyElem.getAttribute("newValue");
                    // An empty oldValue makes the change unconditional; otherwise the attribute
                    // must equal it, e.g. current 10 with oldValue 10 and newValue 20 becomes 20,
                    // while current 15 is left alone and a mismatch is logged.
                    if(lastElement.getAttribute(key).equals(oldValue) || oldValue.equals(""))
                    {
                        lastElement.setAttribute(key, newValue);
                        logger.log(Level.SEVERE, "Modified attribute with key : {0} from value : {1} to value : {2} in file {3}", new Object[] {key,oldValue,newValue,filePath});
                    }
                    else
                    {
                        logger.log(Level.SEVERE, "Given key : {0} does not match with value : {1} in file {2}", new Object[] {key,oldValue,filePath});
                    }
                }
                else
                {
                    String oldKey = keyElem.getAttribute("oldKey");
                    String newKey = keyElem.getAttribute("newKey");
                    // The value is copied to newKey before oldKey is removed; an absent oldKey
                    // reads as an empty string, so newKey is created with an empty value.
                    String value = lastElement.getAttribute(oldKey);
                    lastElement.setAttribute(newKey, value);
                    lastElement.removeAttribute(oldKey);
                    logger.log(Level.SEVERE, "Modified attribute with key : {0} to key : {1} in file {2}", new Object[] {oldKey,newKey,filePath});
                }
            }
        }
    }

    @Override
    public void delete(List<Element> changeList) {
        for (Element elem : changeList) {
            String path = elem.getAttribute("path");
            Element lastElement = getLastNode(path);
            NodeList deleteKeys = elem.getElementsByTagName("key");
            int deleteKeysLength = deleteKeys.getLength();
            for (int j = 0; j < deleteKeysLength; j++) {
                Element keyElem = (Element) deleteKeys.item(j);
                // A name of * removes the whole target element from its parent; any other name
                // removes just that attribute, which DOM treats as a no-op when the attribute is
                // absent.
                if(keyElem.getAttribute("name").equals("*"))
                {
                    if(lastElement != null)
                    {
                        lastElement.getParentNode().removeChild(lastElement);
                        logger.log(Level.INFO, "Element with path : {0} has been deleted", path);
                    }
                    else
                    {
                        logger.log(Level.INFO, "Element with path : {0} has been deleted already", path);
                    }
                }
                else
                {
                    String attribute = keyElem.getAttribute("name");
                    lastElement.removeAttribute(attribute);
                    logger.log(Level.INFO, " Attribute : {0} in path {1} has been deleted successfully",new Object[] {attribute, path});
                }
            }
        }
    }

    @Override
    public void writeChanges() throws TransformerException {
        // Serializes the edited document back over the file it was read from.
        Util.writeIntoXMLFile(doc, filePath);
        logger.log(Level.INFO, "Changes applied in file {0}",filePath);
    }

    public Element getLastNode(String path) {
        // Segments are split on colons; for Service:Connector:port=8443 with one Service and two
        // Connector elements, Service becomes current, the Connector list is kept while current
        // stays Service, and the filter then selects the Connector whose port is 8443.
        String[] pathArray = path.split(":");
        Element docElem = doc.getDocumentElement();
        Element lastEle = null;
        NodeList list = null;

        // An empty path targets the document's root element.
        if(path.equals(""))
        {
            return docElem;
        }

        for (int i = 0; i < pathArray.length; i++) {
            String key = pathArray[i];
            // A segment like port=8443 filters the list from the previous tag segment and keeps
            // the last matching element; with no match the current element stays unchanged.
            if(key.contains("="))
            {
                String[] constrains = key.split("=");
                int length = list.getLength();
                for(int j =0;j<length;j++)
                {
                    Element temp = (Element) list.item(j);
                    if(temp.getAttribute(constrains[0]).equals(constrains[1]))
                    {
                        lastEle = temp;
                    }
                }
            }
            else
            {
                // A tag segment searches all descendants of the current element, or of the root
                // before any is chosen; only a single match advances, so several matches need a
                // following filter segment.
                list = lastEle != null ? lastEle.getElementsByTagName(key) : docElem.getElementsByTagName(key);
                if (list.getLength() == 1) {
                    lastEle = (Element) list.item(0);
                }
            }
        }
        return lastEle;
    }

    /**
     * Returns true when any element in the list has a non-empty key attribute equal to the
     * candidate's; elements lacking the attribute never count, so two empty values do not match.
     */
    public boolean checkIfElementExist(NodeList nodeList, Element element, String key) {
        String elemKeyValue = element.getAttribute(key);
        int size = nodeList.getLength();
        for (int i = 0; i < size; i++) {
            String keyValue = ((Element) nodeList.item(i)).getAttribute(key);
            if (!keyValue.isEmpty() && keyValue.equals(elemKeyValue)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Resolves the change element's own path attribute through the string overload.
     */
    public Element getLastNode(Element element) {
        return getLastNode(element.getAttribute("path"));
    }

}
