/*
 * Builds an XML DOM document in memory and writes it, indented, to a file under the configured ML
 * home directory. Callers get a fresh instance from getInstance, set a root element, then create
 * child elements and append them to that root. An optional XSD given to setSchema is stored on the
 * builder factory and checked against the finished document in constructFile before anything is
 * written. Write failures are logged rather than thrown, and constructFile reports success through
 * the path it returns.
 */
package com.zoho.creator.mlengine.utils;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class MLDocumentFactory {
    private static final Logger LOGGER = Logger.getLogger(MLDocumentFactory.class.getName());
    /**
     * Not used to build the document; it only carries the schema that setSchema stores and
     * constructFile reads back.
     */
    private final DocumentBuilderFactory factory;
    private final Document document;
    /**
     * Null until setRootElement or setRootElementWithNS runs; setSchema and addElementToRoot
     * dereference it, so one of those must be called first.
     */
    private Element rootElement;
    /**
     * Set only after a file is fully written, so it stays null, or keeps an earlier path, when
     * writing fails.
     */
    private Path outputFilePath;

    /**
     * Each instance owns its own document, created from the builder that SecurityUtil supplies.
     */
    private MLDocumentFactory() {
        this.factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = SecurityUtil.getDocumentBuilder();
        document = documentBuilder.newDocument();
    }

    /**
     * Returns a new instance per call, not a shared one, so documents built by different callers
     * never mix.
     */
    public static MLDocumentFactory getInstance() throws ParserConfigurationException {
        return new MLDocumentFactory();
    }

    public Document getDocument() {
        return document;
    }

    public Element getRootElement() {
        return rootElement;
    }

    public Path getOutputFilePath() {
        return outputFilePath;
    }

    public void setSchema(Path schema) throws IllegalArgumentException, SAXException {
        // The extension test ignores case, so "meta.XSD" is accepted, while "meta.xml" throws
        // IllegalArgumentException.
        if(schema.toString().toLowerCase().endsWith(".xsd")) {
            factory.setNamespaceAware(true);
            // Writes a fixed schemaLocation onto the root element whatever schema path is passed.
            rootElement.setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "xsi:schemaLocation", "ML_App_Gallery_Meta appGalleryMeta.xsd");
            SchemaFactory schemaFactory = SecurityUtil.getXMLSchemaFactoryFromThreadLocal();
            factory.setSchema(schemaFactory.newSchema(schema.toFile()));
        } else {
            throw new IllegalArgumentException("[ML-ALERT] -|- [ML-DOM-FACTORY-ALERT] ::: The file format is not a XSD :::");
        }
    }

    public void setRootElementWithNS(String nameSpace, String rootElement) {
        this.rootElement = document.createElementNS(nameSpace, rootElement);
        // A DOM document allows only one element child, so calling either root setter a second
        // time makes appendChild throw a DOMException.
        document.appendChild(this.rootElement);
    }

    public void setRootElement(String rootElement) {
        this.rootElement = document.createElement(rootElement);
        document.appendChild(this.rootElement);
    }

    public Element createNewElement(String name) {
        return document.createElement(name);
    }

    public Element createNewElement(String name, String content) {
        Element element = document.createElement(name);
        element.appendChild(document.createTextNode(content));
        return element;
    }

    public void addElementToRoot(Element element) {
        rootElement.appendChild(element);
    }

    public Path constructFile(String fileName) {
        // A name ending in "xml" is used as is and any other gets ".xml" added: "report" becomes
        // "report.xml", while "data.xml" stays unchanged.
        Path filePath = Paths.get(PropertiesUtil.getCreatorMlHome())
                .resolve(fileName.endsWith("xml") ? fileName : fileName.concat(".xml"));

        try {
            if(factory.getSchema() != null) {
                // Validation runs before the old file is deleted, so a document that fails the
                // schema leaves any existing file untouched.
                factory.getSchema().newValidator().validate(new DOMSource(document));
            }
            if(Files.exists(filePath)) {
                Files.delete(filePath);
            }

            try (FileOutputStream outputStream = new FileOutputStream(filePath.toFile())) {
                TransformerFactory transformerFactory = SecurityUtil.getTransformerFactoryFromThreadLocal();
                Transformer transformer = transformerFactory.newTransformer();

                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                // Sets four-space indentation; the INDENT key alone does not fix a width.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                DOMSource source = new DOMSource(document);
                StreamResult streamResult = new StreamResult(outputStream);
                transformer.transform(source, streamResult);
                outputFilePath = filePath;
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-DOC-FACTORY-ALERT] ::: Exception while writing to file ::: " + e.getMessage(), e);
        } catch(TransformerException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-DOC-FACTORY-ALERT] ::: Exception in Transformer ::: " + e.getMessage(), e);
        } catch(SAXException e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-DOC-FACTORY-ALERT] ::: Document does not match the schema ::: " + e.getMessage(), e);
        }
        // After any caught failure this returns the path from an earlier successful write, or null
        // if none.
        return outputFilePath;
    }
}
