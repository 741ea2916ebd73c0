/*
 * Builds one shared Jackson ObjectMapper and routes every read, write and conversion through it.
 * configureDefaultObjectMapper sets the mapper up once, when the class loads. Each helper then
 * derives its own reader or writer and adds a date format or view per call, leaving the mapper
 * unchanged. The settings make fields the source of JSON, drop nulls, ignore unknown input keys
 * and default to the RestAPIView.Public view.
 */
package com.zoho.creator.devzone.rest.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.jsonorg.JsonOrgModule;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.rest.converter.DefaultResourceObjectDeserializer;
import com.zoho.creator.devzone.rest.views.RestAPIView;
import com.zoho.creator.devzone.util.DevZoneUtil;
import com.zoho.iam.rest.representation.DefaultResourceObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class JacksonUtil {

	private static final ObjectMapper OBJECT_MAPPER = configureDefaultObjectMapper(new ObjectMapper()); 
	
	private JacksonUtil() {
	}
	
	@SuppressWarnings("deprecation")
	public static ObjectMapper configureDefaultObjectMapper(ObjectMapper objectMapper) {
		// When reading, a JSON null for a primitive field gives that primitive's default, such as
		// 0 or false. An empty string for an object field reads as null, and keys tagged with
		// other views are skipped.
		DeserializationConfig deserializationConfig = objectMapper.getDeserializationConfig()
				.without(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES)
				.without(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES) // To ignore the POJO un-handled fields from JSON
				.with(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT)
				.withView(RestAPIView.Public.class);
		objectMapper.setConfig(deserializationConfig);
		SerializationConfig serializationConfig = objectMapper.getSerializationConfig() 
				.without(SerializationFeature.FAIL_ON_EMPTY_BEANS) //This is used to get rid of the "No serializer found for class" exception.
				.withView(RestAPIView.Public.class);
		objectMapper.setConfig(serializationConfig);
		objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		// Only fields are auto-detected, at any access level. Unannotated getters and setters,
		// such as isDeprecated() in DeploymentAppVersionDTO, take no part in JSON handling.
		objectMapper.setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE);
		objectMapper.setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE);
		objectMapper.setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE);
		objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
		// This is the fallback pattern for java.util.Date. Both writeValueAsString methods replace
		// it per call with DevZoneUtil's format.
		objectMapper.setDateFormat(new SimpleDateFormat(DevZoneConstants.DateTimePattern.DEFAULT_READABLE_DATETIME.getPattern()));
		// JsonOrgModule lets the mapper read and write org.json JSONObject and JSONArray values.
		objectMapper.registerModule(new JsonOrgModule());
		SimpleModule sm = new SimpleModule();
		sm.addDeserializer(DefaultResourceObject.class, DefaultResourceObjectDeserializer.getInstance());
		objectMapper.registerModule(sm);
		return objectMapper;
	}
	
	public static ObjectWriter getDefaultObjectWriter() {
		return OBJECT_MAPPER.writer();
	}
	
	public static String writeValueAsString(Object value) throws JsonProcessingException {
		DateFormat df = DevZoneUtil.getDefaultDateFormat();
		return OBJECT_MAPPER.writer().with(df).writeValueAsString(value);
	}
	
	public static String writeValueAsString(Object value, Class<?> view) throws JsonProcessingException {
		DateFormat df = DevZoneUtil.getDefaultDateFormat();
		// The given view replaces the default Public view for this one write. Passing
		// RestAPIView.Internal makes fields tagged with that view eligible for output.
		return OBJECT_MAPPER.writer().with(df).withView(view).writeValueAsString(value);
	}
	
	public static ObjectReader getDefaultObjectReader() {
		return OBJECT_MAPPER.reader();
	}
	
	/**
	 * The result is cast unchecked to whatever T the caller assigns. If that does not match
	 * valueType, the call site throws a ClassCastException.
	 */
	public static <T> T readValue(String json, Class<?> valueType) throws JsonProcessingException {
		return OBJECT_MAPPER.reader().forType(valueType).readValue(json);
	}

	public static <T> T readValue(String json, Class<?> view, Class<?> valueType) throws JsonProcessingException {
		return OBJECT_MAPPER.reader().withView(view).forType(valueType).readValue(json);
	}
	
	public static <T> T convertValue(Object fromValue, Class<T> toValueType) throws IllegalArgumentException {
		return OBJECT_MAPPER.convertValue(fromValue, toValueType);
	}
	
	public static <T> T convertValue(Object fromValue, TypeReference<T> toValueTypeRef) throws IllegalArgumentException {
		return OBJECT_MAPPER.convertValue(fromValue, toValueTypeRef);
	}
}
