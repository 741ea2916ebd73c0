/*
 * Validates log-views.xml in the config directory against log-views.xsd, then loads it, both once
 * during class initialisation; views are then served by name. For each view element it reads the
 * name, creates the named criteria transformer by reflection and builds a Field for each field
 * element. The results go into a static map. Any failure during validation or loading aborts class
 * initialisation, so the class cannot be used until the files load cleanly.
 */
package com.zoho.creator.zlquery.entity.logview;

import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.zlquery.adapter.logview.LogViewQueryTransformer;
import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.internal.logview.QueryConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LogViewMetaProvider {
    private static final String LOG_VIEWS_XML_RELATIVE_PATH = "creatorzlquery/log-views.xml";
    private static final String LOG_VIEWS_XSD_RELATIVE_PATH = "creatorzlquery/log-views.xsd";

    /**
     * Both paths are resolved during class initialisation, from the config directory that
     * PropertiesUtil reports at that moment.
     */
    private static final File XML_FILE = new File(PropertiesUtil.getConfigDirPath() + File.separator + LOG_VIEWS_XML_RELATIVE_PATH);
    private static final File XSD_FILE = new File(PropertiesUtil.getConfigDirPath() + File.separator + LOG_VIEWS_XSD_RELATIVE_PATH);

    /**
     * Filled only inside the static initialiser; afterwards it is only read, by getLogView.
     */
    private static final Map<String, LogView> LOG_VIEW_MAP = new HashMap<>();

    static {
        // Validation runs first, so a file that breaks the schema is rejected before any view is
        // built. An exception here fails class initialisation: the first access throws
        // ExceptionInInitializerError, and later accesses throw NoClassDefFoundError.
        try {
            validate();
            load();
        } catch (Exception exception) {
            throw new RuntimeException(Message.EXCEPTION_WHILE_LOADING_LOG_VIEW, exception);
        }
    }

    /**
     * An unknown name throws a RuntimeException whose message ends with that name, rather than
     * returning null.
     */
    public static LogView getLogView(String name) {
        if (LOG_VIEW_MAP.containsKey(name)) {
            return LOG_VIEW_MAP.get(name);
        }

        throw new RuntimeException(Message.LOG_VIEW_NOT_FOUND + name);
    }

    /**
     * Any schema or XML error is rethrown, wrapped, with the validating message.
     */
    private static void validate() throws Exception {
        try {
            SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            Schema scheme = factory.newSchema(XSD_FILE);

            Validator schemaValidator = scheme.newValidator();
            // Block external DTD access while validating
            schemaValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

            schemaValidator.validate(new StreamSource(XML_FILE));
        } catch (Exception exception) {
            throw new RuntimeException(Message.EXCEPTION_WHILE_VALIDATING_XML, exception);
        }
    }

    private static void load() throws Exception {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Do not resolve external entities or DTDs
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();

            // Parsing does not check the schema again, because validate() has already checked the
            // same file.
            Document doc = builder.parse(XML_FILE);

            // getElementsByTagName matches view elements at any depth, in document order.
            NodeList logNodes = doc.getElementsByTagName(XMLKeys.VIEW);

            for (int itemIndex = 0; itemIndex < logNodes.getLength(); itemIndex++) {
                Element element = (Element) logNodes.item(itemIndex);

                String logName = element.getAttribute(XMLKeys.NAME);

                // The map key is the view's name attribute. getLogView(Element) rejects a name
                // that is already in the map, and that exception surfaces here wrapped with the
                // loading message.
                LOG_VIEW_MAP.put(logName, getLogView(element));
            }
        } catch (Exception exception) {
            throw new RuntimeException(Message.EXCEPTION_WHILE_LOADING_THE_XML, exception);
        }
    }

    private static LogView getLogView(Element element) throws CreatorZLQueryException {
        String name = element.getAttribute(XMLKeys.NAME);

        // A second view with a name already loaded, for example a second view named applog, stops
        // the whole load here.
        if (LOG_VIEW_MAP.containsKey(name)) {
            throw new CreatorZLQueryException(Message.DUPLICATE_LOG_VIEW_NAME_FOUND_EXCEPTION_FORMAT + name);
        }

        LogView.Builder logBuilder = LogView.getBuilder();

        logBuilder.withName(name);

        // Only the first criteria-transformer element under the view is read; its text is used as
        // the class name.
        String criteriaTransformerClassName = element.getElementsByTagName(XMLKeys.CRITERIA_TRANSFORMER).item(0).getTextContent();

        try {
            Class<?> criteriaTransformerClass = Class.forName(criteriaTransformerClassName);
            // The class must have a no-argument constructor and implement LogViewQueryTransformer.
            // Otherwise reflection or the cast fails and the error is wrapped in a
            // RuntimeException. Each view gets its own new instance.
            LogViewQueryTransformer criteriaTransformer = (LogViewQueryTransformer) criteriaTransformerClass.getDeclaredConstructor().newInstance();

            logBuilder.withCriteriaTransformer(criteriaTransformer);
        } catch (Exception e) {
            throw new RuntimeException(Message.ERROR_CREATING_CRITERIA_TRANSFORMER_INSTANCE, e);
        }

        NodeList fieldNodes = element.getElementsByTagName(XMLKeys.FIELD);
        Map<String, Field> fieldMap = new HashMap<>();
        // All fields of this view share one builder. This works because every pass of the loop
        // sets all five properties before build().
        Field.Builder fieldBuilder = Field.getBuilder();

        for (int itemIndex = 0; itemIndex < fieldNodes.getLength(); itemIndex++) {
            Element fieldElement = (Element) fieldNodes.item(itemIndex);
            String fieldName = fieldElement.getAttribute(XMLKeys.NAME);

            fieldBuilder.withName(fieldName);
            // valueOf needs the exact enum constant name, including case. Any other text throws
            // IllegalArgumentException and fails loading.
            fieldBuilder.withDataType(QueryConstants.DataType.valueOf(fieldElement.getElementsByTagName(XMLKeys.DATA_TYPE).item(0).getTextContent()));
            // parseBoolean gives true only for the text true, ignoring case. Any other text, such
            // as yes or 1, becomes false.
            fieldBuilder.withGroupable(Boolean.parseBoolean(fieldElement.getElementsByTagName(XMLKeys.GROUPABLE).item(0).getTextContent()));
            fieldBuilder.withStatsable(Boolean.parseBoolean(fieldElement.getElementsByTagName(XMLKeys.STATSABLE).item(0).getTextContent()));
            fieldBuilder.withAllowMultiValueOperator(Boolean.parseBoolean(fieldElement.getElementsByTagName(XMLKeys.ALLOW_MULTI_VALUE_OPERATOR).item(0).getTextContent()));

            // A repeated field name silently replaces the earlier Field, whereas a repeated view
            // name stops loading.
            fieldMap.put(fieldName, fieldBuilder.build());
        }

        logBuilder.withFieldMap(fieldMap);

        return logBuilder.build();
    }

    /**
     * Names of the XML elements and attributes read from log-views.xml.
     */
    private static final class XMLKeys {
        static final String VIEW = "view";
        static final String NAME = "name";
        static final String CRITERIA_TRANSFORMER = "criteria-transformer";
        static final String FIELD = "field";
        static final String DATA_TYPE = "data-type";
        static final String GROUPABLE = "groupable";
        static final String STATSABLE = "statsable";
        static final String ALLOW_MULTI_VALUE_OPERATOR = "allow-multi-value-operator";
    }

    private static final class Message {
        static final String ERROR_CREATING_CRITERIA_TRANSFORMER_INSTANCE = "Error creating criteria transformer instance";

        static final String EXCEPTION_WHILE_LOADING_LOG_VIEW = "Exception while loading log view";
        static final String EXCEPTION_WHILE_VALIDATING_XML = "Exception while validating log-views.xml";
        static final String EXCEPTION_WHILE_LOADING_THE_XML = "Exception while loading the log-views.xml";
        /**
         * Used as a prefix: the name that was not found is appended to it.
         */
        static final String LOG_VIEW_NOT_FOUND = "LogView not found for name : ";
        static final String DUPLICATE_LOG_VIEW_NAME_FOUND_EXCEPTION_FORMAT = "Duplicate log view name found : ";
    }
}
