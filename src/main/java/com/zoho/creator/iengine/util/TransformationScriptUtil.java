/*
 * Runs a fragment of Apache Commons Jelly script against caller-supplied variables. It wraps the
 * fragment in a root element that declares the tag namespaces, parses it from a string and writes
 * the XML output into an in-memory buffer.
 */
package com.zoho.creator.iengine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.InputSource;

public class TransformationScriptUtil {
    private static Logger logger = Logger.getLogger(TransformationScriptUtil.class.getName());

    /**
     * Script code must use the Core, Xml and json prefixes declared here, and this opening tag
     * must pair with the suffix for the document to parse.
     */
    private static final String JELLY_PREFIX = "<Core:jelly xmlns:Core=\"jelly:core\" xmlns:Xml=\"jelly:org.apache.commons.jelly.tags.xml.XMLTagLibrary\" xmlns:json=\"jelly:com.zoho.creator.iengine.tags.JSONTagLibrary\">";
    private static final String JELLY_SUFFIX = "</Core:jelly>";

    public static Object executeScript(Map<String, Object> variables, String code) {
        try {
            // Null or blank code returns null before any context is built.
            if(!StringUtils.isNotBlank(code)) {
                return null;
            }
            JellyContext context = new JellyContext();
            context.setVariables(variables);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Wrap the script in a root element declaring the tag library namespaces
            InputSource source = new InputSource(new StringReader(JELLY_PREFIX + code + JELLY_SUFFIX));
            XMLOutput output = XMLOutput.createXMLOutput(os);
            context.runScript(source, output);
            // Flushing pushes buffered output into os, so the returned stream holds the complete
            // result.
            output.flush();
            // The buffer itself is returned, so the caller must convert it to text.
            return os;
        } catch (JellyException exception) {
            logger.log(Level.SEVERE, "Api script execution failed", exception);
        } catch (UnsupportedEncodingException exception) {
            logger.log(Level.SEVERE, "Api script execution failed", exception);
        } catch (IOException exception) {
            logger.log(Level.SEVERE, "Api script execution failed", exception);
        }
        // Each caught exception is logged and ends here with null, while other exceptions
        // propagate.
        return null;
    }
}
