/*
 * Reads function-bean-config.xml once, when the class is initialized, checks it against its XSD,
 * and parses it into an unmodifiable map from bean name to a definition holding a bean-level
 * transaction mode and per-method definitions. validate first checks that the bean and method
 * exist, then compares the method's transaction mode with the calling thread's current JTA
 * transaction. A method-level mode overrides the bean-level one. Any failure while loading is
 * rethrown from the static initializer, so the class cannot be used when the configuration is bad.
 */
package com.zoho.creator.functionbean.util;

import com.adventnet.persistence.DataAccess;
import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.security.threadlocal.ZSecThreadLocal;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.transaction.SystemException;
import javax.transaction.TransactionManager;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FunctionBeanConfig {
    private static final Logger LOGGER = Logger.getLogger(FunctionBeanConfig.class.getName());
    public static final ThreadLocal<String> CURRENT_APP_LINK_NAME = new ZSecThreadLocal();
    /**
     * Filled only by the static block and keyed by each function-bean's fnb-name attribute; the
     * unmodifiable wrapper keeps callers from changing it after loading.
     */
    private static final Map<String, FunctionBeanDefinition> FUNCTION_BEAN_CONFIG_MAP;

    static {
        File fnBConfigXmlFile = new File(FnBeanConstants.CREATOR_CONF_DIR + File.separator + "function-bean-config.xml");
        File fnBConfigXsdFile = new File(FnBeanConstants.CREATOR_CONF_DIR + File.separator + "function-bean-config.xsd");
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            // The schema file sits in the same configuration directory as the XML; a missing or
            // invalid XSD throws here and goes to the catch below.
            Schema functionBeanSchema = factory.newSchema(fnBConfigXsdFile);
            Validator schemaValidator = functionBeanSchema.newValidator();
            // no external DTDs while validating the config
            schemaValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            // Any schema violation throws here, before parsing, so a nonconforming file never
            // reaches the map.
            schemaValidator.validate(new StreamSource(fnBConfigXmlFile));

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed config
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document document = dBuilder.parse(fnBConfigXmlFile);
            document.getDocumentElement().normalize();
            // Only the first function-beans element is used; if there is none, item returns null
            // and parseFunctionBeans throws NullPointerException, which the catch wraps.
            Node functionBeansNode = document.getElementsByTagName("function-beans").item(0);
            FUNCTION_BEAN_CONFIG_MAP = Collections.unmodifiableMap(parseFunctionBeans((Element) functionBeansNode));
        } catch (Exception ex) {
            // Wrapping in an unchecked exception lets the static block throw; the JVM reports it
            // as ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw new RuntimeException(ex);
        }
    }

    /**
     * The order matters: validateParams proves the bean and method keys exist, and
     * validateTransaction relies on that when it chains map lookups with no null checks.
     */
    public static void validate(String functionBeanName, String methodName) throws SystemException, FunctionBeanException {
        validateParams(functionBeanName, methodName);
        validateTransaction(functionBeanName, methodName);
    }

    /**
     * Returns normally only when the bean exists and its methods map has methodName. A bean with
     * no methods element has a null map, so every method on it gives METHOD_NOT_EXISTS. An unknown
     * bean gives FN_BEAN_NOT_EXISTS. Both errors carry the same two keys.
     */
    private static void validateParams(String functionBeanName, String methodName) throws FunctionBeanException {
        if (FUNCTION_BEAN_CONFIG_MAP.containsKey(functionBeanName)) {
            Map<String, FunctionBeanMethodDefinition> functionBeanMethodDefinitionMap = FUNCTION_BEAN_CONFIG_MAP.get(functionBeanName).getFunctionBeanMethodsMap();
            if (functionBeanMethodDefinitionMap != null && functionBeanMethodDefinitionMap.containsKey(methodName)) {
                return;
            }

            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("FN_BEAN_NAME", functionBeanName);
            errorInfo.put("METHOD_NAME", methodName);
            throw new FunctionBeanException(FunctionBeanException.BeanErrorCode.METHOD_NOT_EXISTS, errorInfo);
        }

        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("FN_BEAN_NAME", functionBeanName);
        errorInfo.put("METHOD_NAME", methodName);
        throw new FunctionBeanException(FunctionBeanException.BeanErrorCode.FN_BEAN_NOT_EXISTS, errorInfo);
    }

    private static void validateTransaction(String functionBeanName, String methodName) throws SystemException, FunctionBeanException {
        // A method with its own transaction element wins; otherwise the bean's element is used. If
        // neither was configured, transaction stays null and the equals call below throws
        // NullPointerException.
        Transaction transaction = FUNCTION_BEAN_CONFIG_MAP.get(functionBeanName).getFunctionBeanMethodsMap().get(methodName).getTransaction();
        if (transaction == null) {
            // get the transaction specified at top
            transaction = FUNCTION_BEAN_CONFIG_MAP.get(functionBeanName).getTransaction();
        }
        // OPTIONAL returns before the transaction manager is looked up, so it passes even where no
        // manager is available.
        if (transaction.equals(Transaction.OPTIONAL)) {
            return;
        }

        TransactionManager tnxMngr = DataAccess.getTransactionManager();
        if (tnxMngr != null) {
            // Under JTA this is the transaction bound to the calling thread, or null when the
            // thread has none.
            javax.transaction.Transaction tnx = tnxMngr.getTransaction();
            if (transaction.equals(Transaction.REQUIRED)) {
                if (tnx != null) {
                    return;
                }

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("FN_BEAN_NAME", functionBeanName);
                errorInfo.put("METHOD_NAME", methodName);
                throw new FunctionBeanException(FunctionBeanException.BeanErrorCode.TRANSACTION_NOT_EXISTS, errorInfo);
            } else if (transaction.equals(Transaction.NOT_REQUIRED)) {
                if (tnx == null) {
                    return;
                }

                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("FN_BEAN_NAME", functionBeanName);
                errorInfo.put("METHOD_NAME", methodName);
                throw new FunctionBeanException(FunctionBeanException.BeanErrorCode.TRANSACTION_EXISTS, errorInfo);
            }
        }
        // Only a null manager reaches this line. With a manager present, the mode is REQUIRED or
        // NOT_REQUIRED here, and both branches either return or throw.
        throw new RuntimeException("The transaction Manager is not present. ");
    }


    /**
     * getElementsByTagName searches all descendants, not just direct children. If two beans share
     * an fnb-name, the later one replaces the earlier in the map.
     */
    private static Map<String, FunctionBeanDefinition> parseFunctionBeans(Element functionBeansElement) {
        Map<String, FunctionBeanDefinition> functionBeanDefinitionMap = new HashMap<>();
        NodeList functionBeanNodeList = functionBeansElement.getElementsByTagName("function-bean");
        for (int i = 0; i < functionBeanNodeList.getLength(); i++) {
            Node functionBeanNode = functionBeanNodeList.item(i);
            if (functionBeanNode.getNodeType() == Node.ELEMENT_NODE) {
                Element functionBeanElement = (Element) functionBeanNode;
                String functionBeanName = functionBeanElement.getAttribute("fnb-name");
                FunctionBeanDefinition functionBeanDefinition = parseFunctionBean(functionBeanElement);
                functionBeanDefinitionMap.put(functionBeanName, functionBeanDefinition);
            }
        }
        return functionBeanDefinitionMap;
    }

    /**
     * Only direct children are examined. Unrecognized tags fall through the switch without effect,
     * and a repeated transaction element overwrites the earlier one.
     */
    private static FunctionBeanDefinition parseFunctionBean(Element functionBeanElement) {
        FunctionBeanDefinition functionBeanDefinition = new FunctionBeanDefinition();
        NodeList functionBeanChildNodeList = functionBeanElement.getChildNodes();
        for (int i = 0; i < functionBeanChildNodeList.getLength(); i++) {
            Node childNode = functionBeanChildNodeList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) childNode;
                String tagName = childElement.getTagName();
                switch (tagName) {
                    case "transaction":
                        // valueOf needs the exact constant name. For example, "REQUIRED" parses,
                        // but " required" throws IllegalArgumentException, which aborts loading
                        // through the static block's catch.
                        functionBeanDefinition.setTransaction(Transaction.valueOf(childNode.getTextContent()));
                        break;
                    case "methods":
                        functionBeanDefinition.setFunctionBeanMethodsMap(parseMethods(childElement));
                        break;
                }
            }
        }
        return functionBeanDefinition;
    }

    /**
     * As with beans, the search covers all descendants. A repeated method-name keeps only the last
     * definition.
     */
    private static Map<String, FunctionBeanMethodDefinition> parseMethods(Element methodsElement) {
        Map<String, FunctionBeanMethodDefinition> functionBeanMethodsMap = new HashMap<>();
        NodeList methodsNodeList = methodsElement.getElementsByTagName("method");
        for (int i = 0; i < methodsNodeList.getLength(); i++) {
            Node childNode = methodsNodeList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element methodElement = (Element) childNode;
                String methodName = methodElement.getAttribute("method-name");
                FunctionBeanMethodDefinition functionBeanMethodDefinition = parseMethod(methodElement);
                functionBeanMethodsMap.put(methodName, functionBeanMethodDefinition);
            }
        }
        return functionBeanMethodsMap;
    }

    /**
     * Only a transaction child is recognized. Without one, the definition's mode stays null, and
     * validateTransaction then falls back to the bean's mode.
     */
    private static FunctionBeanMethodDefinition parseMethod(Element methodElement) {
        FunctionBeanMethodDefinition functionBeanMethodDefinition = new FunctionBeanMethodDefinition();
        NodeList methodChildNodeList = methodElement.getChildNodes();
        for (int i = 0; i < methodChildNodeList.getLength(); i++) {
            Node childNode = methodChildNodeList.item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                Element childElement = (Element) childNode;
                String tagName = childElement.getTagName();
                switch (tagName) {
                    case "transaction":
                        functionBeanMethodDefinition.setTransaction(Transaction.valueOf(childNode.getTextContent()));
                        break;
                }
            }
        }
        return functionBeanMethodDefinition;
    }

    /**
     * Either field stays null when the matching element is absent from the bean's XML.
     */
    private static class FunctionBeanDefinition {
        private Transaction transaction;
        private Map<String, FunctionBeanMethodDefinition> functionBeanMethodsMap;

        public Transaction getTransaction() {
            return transaction;
        }

        public void setTransaction(Transaction transaction) {
            this.transaction = transaction;
        }

        public Map<String, FunctionBeanMethodDefinition> getFunctionBeanMethodsMap() {
            return functionBeanMethodsMap;
        }

        public void setFunctionBeanMethodsMap(Map<String, FunctionBeanMethodDefinition> functionBeanMethodsMap) {
            this.functionBeanMethodsMap = functionBeanMethodsMap;
        }

        @Override
        public String toString() {
            return "FunctionBeanDefinition{" +
                    "transaction=" + transaction +
                    ", functionBeanMethodsMap=" + functionBeanMethodsMap +
                    '}';
        }
    }

    private static class FunctionBeanMethodDefinition {

        private Transaction transaction;

        public Transaction getTransaction() {
            return transaction;
        }

        public void setTransaction(Transaction transaction) {
            this.transaction = transaction;
        }

        @Override
        public String toString() {
            return "FunctionBeanMethodDefinition{" +
                    "transaction=" + transaction +
                    '}';
        }
    }

    /**
     * REQUIRED needs an active transaction on the calling thread, NOT_REQUIRED needs none, and
     * OPTIONAL skips the check.
     */
    private enum Transaction {
        REQUIRED,
        NOT_REQUIRED,
        OPTIONAL
    }
}
