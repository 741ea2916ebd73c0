/*
 * Validates transformation scripts as XML fragments against an XSD loaded once, at class
 * initialization, from the config directory. Each call wraps the script in a json:jelly root
 * element that declares the json, Xml and core namespaces. A fresh Validator then checks the UTF-8
 * bytes of the result.
 */
package com.zoho.creator.udt.integration.transformationscript.metadata;

import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

public class TransformationScriptValidator {
		private static SchemaFactory schemaFactory = SecurityUtil.createXMLSchemaFactory(false, true);
		private static Schema schema = null;
		private static String filePath = PropertiesUtil.getConfigDirPath()+File.separator+ "udt"+File.separator+"transformationscriptschema"+File.separator+"json-jelly-schema.xsd";
		private static final Logger LOGGER = Logger.getLogger(TransformationScriptValidator.class.getName());

		static {
			try {
			// A load failure is only logged and leaves schema null.
			schema = schemaFactory.newSchema(new File(filePath));
			}
			catch(Exception exception)
			{
				LOGGER.log(Level.SEVERE,"Unable to parse json-jelly-schema.xsd", exception);
			}
		}

		public static boolean isValid(String script) {
			// A new Validator is made on each call, because a JAXP Schema may be shared across
			// threads but a Validator may not.
			Validator validator = schema.newValidator();
			String xmlCode = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+"<json:jelly xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"jelly:json "+filePath+"\" xmlns:json=\"jelly:json\" xmlns:Xml=\"jelly:Xml\" xmlns:Core=\"jelly:core\">"+script+"</json:jelly>";
			try {
				// Any exception, including a schema violation, is logged and gives false; only a
				// validation that completes returns true.
				validator.validate(new StreamSource(new ByteArrayInputStream (xmlCode.getBytes(StandardCharsets.UTF_8))));
			}
			catch (Exception exception)
			{
				LOGGER.log(Level.SEVERE,"Invalid script", exception);
				return false;
			}
			return true;
		}
}
