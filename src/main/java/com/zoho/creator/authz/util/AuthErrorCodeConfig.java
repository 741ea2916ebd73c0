/*
 * Loads authorization error codes once, when the class is first initialized. The XML file in the
 * configured conf directory is checked against its XSD, parsed into DOM, and walked by the parse
 * methods into an unmodifiable map from exception name to that exception's error codes.
 * getErrorCodeDefinition is the only public static lookup. It checks both names before reading the
 * map, so an unknown exception name fails with IllegalArgumentException.
 */
package com.zoho.creator.authz.util;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthErrorCodeConfig {

    /**
     * Built in the instance initializer of an anonymous HashMap subclass, so the map is already
     * filled when Collections.unmodifiableMap wraps it; after that, put calls on
     * EXCEPTION_CONFIG_MAP throw UnsupportedOperationException.
     */
    private static final Map<String, ExceptionDefinition> EXCEPTION_CONFIG_MAP = Collections.unmodifiableMap(new HashMap<String, ExceptionDefinition>() {
        {
            // Both files are resolved under AuthConstants.CREATOR_CONF_DIR, whose value is fixed
            // when AuthConstants is initialized.
            File errorCodeConfigXmlFile = new File(AuthConstants.CREATOR_CONF_DIR + File.separator + AuthConstants.ErrorCodeConfig.XML_FILE);
            File errorCodeConfigXsdFile = new File(AuthConstants.CREATOR_CONF_DIR + File.separator + AuthConstants.ErrorCodeConfig.XSD_FILE);

            try {
                SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
                Schema errorCodeSchema = schemaFactory.newSchema(errorCodeConfigXsdFile);

                Validator schemaValidator = errorCodeSchema.newValidator();
                // Validation runs before parsing, so a file that breaks the schema throws here and
                // is never turned into definitions.
                schemaValidator.validate(new StreamSource(errorCodeConfigXmlFile));

                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // Blocks external entity and DTD access while parsing
                documentBuilderFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                Document document = documentBuilderFactory.newDocumentBuilder().parse(errorCodeConfigXmlFile);
                // normalize merges adjacent text nodes and removes empty ones, which leaves each
                // code and message element with a single text child.
                document.getDocumentElement().normalize();

                // Only the first exceptions element in the document is read.
                Node exceptionsNode = document.getElementsByTagName(AuthConstants.ErrorCodeConfig.EXCEPTIONS_ELEMENT).item(0);
                putAll(parseExceptions((Element) exceptionsNode));

            } catch(Exception exception) {
                // Any failure in this block, including a bad number or an unknown tag from the
                // parse methods, escapes the static initializer. The JVM reports it as
                // ExceptionInInitializerError, and the class stays unusable for later calls.
                throw new AuthorizationRuntimeException(exception.getMessage(), exception);
            }
        }
    });

    /**
     * Returns the shared ErrorCodeDefinition held in the map, not a copy, so calling its setters
     * changes what every later lookup sees. Example: if the XML has exception-name "A" with
     * error-code-name "B", then ("A", "B") returns that entry, while ("X", "B") throws
     * IllegalArgumentException with "X - exception does not exist.".
     */
    public static ErrorCodeDefinition getErrorCodeDefinition(String exceptionName, String errorCodeName) {

        validateParams(exceptionName, errorCodeName);

        return EXCEPTION_CONFIG_MAP.get(exceptionName).getErrorCodeDefinitionMap().get(errorCodeName);

    }

    /**
     * Checks the exception name first, because the second check reads that exception's error-code
     * map and cannot run for a missing key.
     */
    private static void validateParams(String exceptionName, String errorCodeName) {

        Preconditions.checkArgument(EXCEPTION_CONFIG_MAP.containsKey(exceptionName),
                "%s - exception does not exist.", exceptionName);

        Map<String, ErrorCodeDefinition> errorCodeDefinitionMap = EXCEPTION_CONFIG_MAP.get(exceptionName)
                .getErrorCodeDefinitionMap();
        Preconditions.checkArgument(errorCodeDefinitionMap.containsKey(errorCodeName),
                "%s - error code does not exist.", errorCodeName);

    }

    /**
     * getElementsByTagName matches exception elements at any depth below exceptionsElement, in
     * document order; two elements with the same exception-name leave only the later one in the
     * map.
     */
    private static Map<String, ExceptionDefinition> parseExceptions(Element exceptionsElement) {

        Map<String, ExceptionDefinition> exceptionDefinitionMap = new HashMap<>();

        NodeList exceptionNodeList = exceptionsElement.getElementsByTagName(AuthConstants.ErrorCodeConfig.EXCEPTION_ELEMENT);
        for (int counter = 0; counter < exceptionNodeList.getLength(); counter++) {

            Node childNode = exceptionNodeList.item(counter);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                Element exceptionElement = (Element) childNode;

                String exceptionName = exceptionElement.getAttribute(AuthConstants.ErrorCodeConfig.EXCEPTION_NAME);

                ExceptionDefinition exceptionDefinition = parseException(exceptionElement);

                exceptionDefinitionMap.put(exceptionName, exceptionDefinition);
            }

        }

        return exceptionDefinitionMap;
    }

    /**
     * Each element child replaces the error-code map set by the one before it, so only the last
     * element child of an exception ends up in its definition.
     */
    private static ExceptionDefinition parseException(Element exceptionElement) {

        ExceptionDefinition exceptionDefinition = new ExceptionDefinition();

        NodeList exceptionChildNodeList = exceptionElement.getChildNodes();
        for (int counter = 0; counter < exceptionChildNodeList.getLength(); counter++) {

            Node childNode = exceptionChildNodeList.item(counter);

            if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                Element errorCodesElement = (Element) childNode;

                exceptionDefinition.setErrorCodeDefinitionMap(parseErrorCodes(errorCodesElement));
            }
        }

        return exceptionDefinition;

    }

    /**
     * Keys are the error-code-name attributes; as in parseExceptions, matches come from any depth,
     * and a repeated name keeps only the later definition.
     */
    private static Map<String, ErrorCodeDefinition> parseErrorCodes(Element errorCodesElement) {

        Map<String, ErrorCodeDefinition> errorCodeDefinitionMap = new HashMap<>();

        NodeList errorCodesNodeList = errorCodesElement.getElementsByTagName(AuthConstants.ErrorCodeConfig.ERROR_CODE_ELEMENT);
        for (int counter = 0; counter < errorCodesNodeList.getLength(); counter++) {

            Node childNode = errorCodesNodeList.item(counter);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                Element errorCodeElement = (Element) childNode;

                String errorCodeName = errorCodeElement.getAttribute(AuthConstants.ErrorCodeConfig.ERROR_CODE_NAME);

                ErrorCodeDefinition errorCodeDefinition = parseErrorCode(errorCodeElement);

                errorCodeDefinitionMap.put(errorCodeName, errorCodeDefinition);
            }

        }

        return errorCodeDefinitionMap;
    }

    /**
     * Fields that are absent from the XML keep their defaults: code 0 and a null message.
     */
    private static ErrorCodeDefinition parseErrorCode(Element errorCodeElement) {

        ErrorCodeDefinition errorCodeDefinition = new ErrorCodeDefinition();

        NodeList errorCodeChildNodeList = errorCodeElement.getChildNodes();
        for (int counter = 0; counter < errorCodeChildNodeList.getLength(); counter++) {

            Node childNode = errorCodeChildNodeList.item(counter);

            if (childNode.getNodeType() == Node.ELEMENT_NODE) {

                Element childElement = (Element) childNode;

                String tagName = childElement.getTagName();

                switch (tagName) {
                    case AuthConstants.ErrorCodeConfig.CODE_ELEMENT:
                        // Integer.parseInt needs the text to be a plain integer: <code>401</code>
                        // gives 401, while surrounding spaces or letters throw
                        // NumberFormatException.
                        errorCodeDefinition.setCode(Integer.parseInt(childNode.getTextContent()));
                        break;
                    case AuthConstants.ErrorCodeConfig.MESSAGE_ELEMENT:
                        errorCodeDefinition.setMessage(childNode.getTextContent());
                        break;
                    default:
                        // Any child other than code or message stops the whole load, because the
                        // exception reaches the catch in the map initializer.
                        throw new IllegalArgumentException("Invalid Child Element : " + tagName);
                }

            }

        }

        return errorCodeDefinition;

    }

    /**
     * Holds one exception's error codes keyed by error-code name; equality and hash depend on that
     * map alone.
     */
    private static final class ExceptionDefinition {

        private Map<String, ErrorCodeDefinition> errorCodeDefinitionMap;


        public Map<String, ErrorCodeDefinition> getErrorCodeDefinitionMap() {
            return errorCodeDefinitionMap;
        }

        public void setErrorCodeDefinitionMap(Map<String, ErrorCodeDefinition> errorCodeDefinitionMap) {
            this.errorCodeDefinitionMap = errorCodeDefinitionMap;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExceptionDefinition that = (ExceptionDefinition) o;
            return Objects.equals(errorCodeDefinitionMap, that.errorCodeDefinitionMap);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(errorCodeDefinitionMap);
        }

        @Override
        public String toString() {
            return "ExceptionDefinition{" +
                    "errorCodeDefinitionMap=" + errorCodeDefinitionMap +
                    '}';
        }

    }

    /**
     * Mutable result type handed to callers; equality compares both code and message.
     */
    public static final class ErrorCodeDefinition {

        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ErrorCodeDefinition that = (ErrorCodeDefinition) o;
            return code == that.code && Objects.equals(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hash(code, message);
        }

        @Override
        public String toString() {
            return "ErrorCodeDefinition{" +
                    "code=" + code +
                    ", message=" + message +
                    '}';
        }

    }

}
