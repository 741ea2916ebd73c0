/*
 * Converts values passing into and out of field computations (formulas, prediction, keyword
 * extraction, sentiment analysis, OCR, object detection and barcode) so they fit the form fields
 * involved. convertInput and convertOutput each pick a converter from the computation type and the
 * field's component type, build it once and cache it, then apply it to the value. Building a
 * converter reads the field's metadata from the MetaCacheHolder; each later call reuses the cached
 * converter and does no metadata lookup. Input converters mostly pass values through or adapt them
 * to the computation. Output converters check the result's Java type, convert it where the field
 * needs another form, and throw DataValidationException on a wrong type. A component type a
 * converter does not handle still gets a cached converter, and that converter throws
 * LimitationException each time it is applied.
 */
package com.zoho.creator.cpaimpl.converter;

import static com.zoho.commons.function.LuckyLambdas.rethrow;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.function.LuckyLambdas.ThrowingFunction;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class FieldComputationDataConverter
{
	private final MetaCacheHolder metaCacheHolder;
	/**
	 * Input converters, cached per pair of computation type and input field id. The same field can
	 * therefore hold a separate converter for each computation that reads it.
	 */
	private final CompositeMap<CPAEnums.FieldComputationType, Long, ThrowingFunction<Object, Object, Exception>> inputConverterFunctionMap = new CompositeMap<>();
	/**
	 * Output converters, cached by output field id alone. After the first call for a field, the
	 * computation type passed on later calls no longer changes which converter runs.
	 */
	private final Map<Long, ThrowingFunction<Object, Object, Exception>> outputConverterFunctionMap = new HashMap<>();
	
	public FieldComputationDataConverter(MetaCacheHolder metaCacheHolder)
	{
		this.metaCacheHolder = metaCacheHolder;
	}
	
	/**
	 * Looks up or builds the converter for this computation type and input field, then applies it
	 * to value. Metadata errors surface only when a converter is first built; after that, only the
	 * converter itself can throw.
	 */
	public Object convertInput(CPAEnums.FieldComputationType fieldComputationType, Long inputFieldId, Object value) throws Exception
	{
		// rethrow lets the builder lambda throw checked exceptions, such as a failed field lookup,
		// from inside computeIfAbsent.
		ThrowingFunction<Object, Object, Exception> throwingFunction = inputConverterFunctionMap.computeIfAbsent(fieldComputationType, inputFieldId, rethrow(key -> 
		{
			ThrowingFunction<Object, Object, Exception> converterFunction;
			switch(fieldComputationType)
			{
				case FORMULA:
				{
					converterFunction = getFormulaInputConverter(inputFieldId);
					break;
				}
				case ZIA_PREDICTION:
				{
					converterFunction = getPredictionInputConverter(inputFieldId);
					break;
				}
				case ZIA_KEYWORD_EXTRACTION:
				{
					converterFunction = getKeywordExtractionInputConverter(inputFieldId);
					break;
				}
				case ZIA_SENTIMENT_ANALYSIS:
				{
					converterFunction = getSentimentAnalysisInputConverter(inputFieldId);
					break;
				}
				case ZIA_OCR:
				{
					converterFunction = getOCRInputConverter(inputFieldId);
					break;
				}
				case ZIA_OBJECT_DETECTION:
				{
					converterFunction = getObjectDetectionInputConverter(inputFieldId);
					break;
				}
				case BARCODE:
				{
					converterFunction = getBarcodeInputConverter(inputFieldId);
					break;
				}
				// An unknown computation type is stored as a converter that always throws. Later
				// calls with the same key fail the same way and do not reach the switch again.
				default:
				{
					converterFunction = val ->
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
								new Object[] {"FieldComputationType", fieldComputationType});
					};
				}
			}
			return converterFunction;
		}));
		// The cached converter is applied on every call, so one lookup serves many values.
		return throwingFunction.apply(value);
	}
	
	
	/**
	 * Same flow as convertInput, but for the field that receives the computation's result. The
	 * converter is chosen from fieldComputationType only on the first call for a given
	 * outputFieldId.
	 */
	public Object convertOutput(CPAEnums.FieldComputationType fieldComputationType, Long outputFieldId, Object value) throws Exception
	{
		// With a HashMap, computeIfAbsent records no entry when the builder throws. A failed
		// metadata lookup is therefore retried on the next call rather than cached.
		ThrowingFunction<Object, Object, Exception> throwingFunction = outputConverterFunctionMap.computeIfAbsent(outputFieldId, rethrow(key -> 
		{
			ThrowingFunction<Object, Object, Exception> converterFunction;
			switch(fieldComputationType)
			{
				case FORMULA:
				{
					converterFunction = getFormulaOutputConverter(outputFieldId);
					break;
				}
				case ZIA_PREDICTION:
				{
					converterFunction = getPredictionOutputConverter(outputFieldId);
					break;
				}
				case ZIA_KEYWORD_EXTRACTION:
				{
					converterFunction = getKeywordExtractionOutputConverter(outputFieldId);
					break;
				}
				case ZIA_SENTIMENT_ANALYSIS:
				{
					converterFunction = getSentimentAnalysisOutputConverter(outputFieldId);
					break;
				}
				case ZIA_OCR:
				{
					converterFunction = getOCROutputConverter(outputFieldId);
					break;
				}
				case ZIA_OBJECT_DETECTION:
				{
					converterFunction = getObjectDetectionOutputConverter(outputFieldId);
					break;
				}
				case BARCODE:
				{
					converterFunction = getBarcodeOutputConverter(outputFieldId);
					break;
				}
				default:
				{
					converterFunction = val ->
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN,
								new Object[] {"FieldComputationType", fieldComputationType});
					};
				}
			}
			return converterFunction;
		}));
		// A type mismatch here surfaces as DataValidationException, raised inside the cached
		// converter.
		return throwingFunction.apply(value);
	}
	
	/**
	 * Chooses how a formula reads the input field, based on the field's component type. Only TIME
	 * values are adapted; each type in the listed group passes through unchanged.
	 */
	private ThrowingFunction<Object, Object, Exception> getFormulaInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case TIME:
			{
				return (val) ->
				{
					// Only java.sql.Time is rewrapped into the commons Time type. Any other value,
					// including null, fails instanceof and is returned as it came.
					if(val instanceof java.sql.Time zohoTime)
					{
						val = com.zoho.commons.db.rdbms.datatype.Time.from(zohoTime);
					}
					return val;
				};
			}
			// These component types need no adaptation for formula input, so the identity function
			// is returned.
			case CHECK_BOX, DATE, DATE_TIME, TEXT, TEXT_AREA, PHONE_NUMBER, INLINE_SINGLE_SELECT,
			RICH_TEXT_AREA, URL, IMAGE, EMAIL_ADDRESS, SIGNATURE, FILE_UPLOAD, AUDIO, VIDEO, ANNOTATION,
			RECORD_STATUS, LINK_FIELD, AUTO_NUMBER, NUMBER, PERCENTAGE, DECIMAL, CURRENCY, ADDRESS, NAME, 
			SINGLE_SELECT, MULTI_SELECT, SYSTEM_LOOKUP:
			{
				return (val) -> val;
			}
			// Unlisted component types are rejected when a value is converted, not when the
			// converter is built. The converter is still cached, so the field's metadata is not
			// read again.
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"Formula input field", type});
				};
			}
		}
		
	}
	
	/**
	 * Prepares input values for a prediction computation. Most supported types pass through;
	 * date-time and user lookups are reshaped first.
	 */
	private ThrowingFunction<Object, Object, Exception> getPredictionInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case DATE, INLINE_SINGLE_SELECT, NUMBER, PERCENTAGE, DECIMAL, CURRENCY, LOOKUP:
			{
				return (val) -> val;
			}
			// The value is cast to java.util.Date, so any other type fails with
			// ClassCastException. It is then converted with the default time zone and the
			// application's date format.
			case DATE_TIME:
			{
				return (val) ->
				{
					return DateTimeUtil.convertTimeZone((java.util.Date)val, DataModelConstants.DEFAULTTIMEZONE, 
							field.getForm().getApplicationMeta().getDateFormat());
				};
			}
			// User lookup values are handed over as text. For example, 42L becomes "42", and the
			// prediction output converter parses such a string back to a Long.
			case SYSTEM_LOOKUP:
			{
				return (val) ->
				{
					return String.valueOf(val);
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"Prediction input field", type});
				};
			}
		}
	}
	
	/**
	 * Keyword extraction reads only single-line and multi-line text, and these pass through
	 * unchanged.
	 */
	private ThrowingFunction<Object, Object, Exception> getKeywordExtractionInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case TEXT, TEXT_AREA:
			{
				return (val) -> val;
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"KeywordExtraction input field", type});
				};
			}
		}
	}
	
	/**
	 * Sentiment analysis accepts the same two text types as keyword extraction, unchanged.
	 */
	private ThrowingFunction<Object, Object, Exception> getSentimentAnalysisInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case TEXT, TEXT_AREA:
			{
				return (val) -> val;
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"SentimentAnalysis input field", type});
				};
			}
		}
	}
	
	/**
	 * OCR reads from image or file-upload fields only, and passes their values through as given.
	 */
	private ThrowingFunction<Object, Object, Exception> getOCRInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case IMAGE, FILE_UPLOAD:
			{
				return (val) -> val;
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"OCR input field", type});
				};
			}
		}
	}
	
	/**
	 * Object detection is narrower than OCR: only image fields are accepted.
	 */
	private ThrowingFunction<Object, Object, Exception> getObjectDetectionInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case IMAGE:
			{
				return (val) -> val;
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"ObjectDetection input field", type});
				};
			}
		}
	}
	
	/**
	 * Barcode input follows the formula rules: TIME is rewrapped and the listed types pass
	 * through. The list is shorter than the formula list; it omits types such as rich text, record
	 * status, links, address, name and system lookup.
	 */
	private ThrowingFunction<Object, Object, Exception> getBarcodeInputConverter(Long inputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(inputFieldId);
		
		ZCDBFormField.ComponentType type = ZCFormFieldUtil.getComponentType(field);
		switch(type)
		{
			case TIME:
			{
				return (val) ->
				{
					// As in the formula input converter, only a java.sql.Time is swapped for the
					// commons Time type.
					if(val instanceof java.sql.Time zohoTime)
					{
						val = com.zoho.commons.db.rdbms.datatype.Time.from(zohoTime);
					}
					return val;
				};
			}
			case CHECK_BOX, DATE, DATE_TIME, TEXT, TEXT_AREA, PHONE_NUMBER, INLINE_SINGLE_SELECT,
			URL, IMAGE, EMAIL_ADDRESS, SIGNATURE, FILE_UPLOAD, AUDIO, VIDEO, ANNOTATION, AUTO_NUMBER,
			NUMBER, PERCENTAGE, DECIMAL, CURRENCY, SINGLE_SELECT, MULTI_SELECT:
			{
				return (val) -> val;
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"Formula input field", type});
				};
			}
		}
	}
	
	/**
	 * Checks a formula result against the formula's declared result type. That type comes from the
	 * formula expression via CPAImplUtil, not from the field's own component type.
	 */
	private ThrowingFunction<Object, Object, Exception> getFormulaOutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		ZCDBFormField.ComponentType componentType = CPAImplUtil.getFormulaExpressionType(field).getComponentType();
		
		switch(componentType)
		{
			case TIME:
			{
				return (val) ->
				{
					// A TIME result must already be the commons Time type, the same type the input
					// converters produce from java.sql.Time.
					if(!(val instanceof com.zoho.commons.db.rdbms.datatype.Time))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {com.zoho.commons.db.rdbms.datatype.Time.class.getName(), "Time Field", val.getClass().getName()});
					}
					
					return val;
				};
			}
			case CHECK_BOX:
			{
				return (val) ->
				{
					if(!(val instanceof Boolean))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Boolean.class.getName(), "Checkbox Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case DATE_TIME:
			{
				return (val) ->
				{
					// Date-time formula results must be java.sql.Timestamp; a plain java.util.Date
					// is rejected.
					if(!(val instanceof java.sql.Timestamp))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {java.sql.Timestamp.class.getName(), "DateTime Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case TEXT:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Text/Text Area Field", val.getClass().getName()});
					}
					// A string longer than MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD keeps only its
					// leading characters. For example, with a limit of N, a result of N+5
					// characters loses its last five. Shorter strings are returned unchanged.
					String valString = (String)val;
					if(valString.length() > CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.intValue())
					{
						valString = valString.substring(0, CPAConstants.MAX_LENGTH_OF_NEW_VARCHAR_FORMULA_FIELD.intValue());
					}
					return valString;
				};
			}
			// Text-area results are type-checked only; unlike TEXT, they are not truncated.
			case TEXT_AREA:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Text/Text Area Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case NUMBER:
			{
				return (val) ->
				{
					if(!(val instanceof Long))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Long.class.getName(), "Number Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case DECIMAL:
			{
				return (val) ->
				{
					if(!(val instanceof BigDecimal))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {BigDecimal.class.getName(), "Decimal Field", val.getClass().getName()});
					}
					// The BigDecimal is turned into a Double through its string form. For example,
					// 12.50 becomes "12.50" and then 12.5. Digits beyond double precision are
					// rounded away.
					return Double.valueOf(val.toString());
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"Formula output field", componentType});
				};
			}
		}
	}
	
	/**
	 * Converts prediction results, which arrive as strings, Longs or Doubles, into the value the
	 * output field stores. A number field displayed as decimal follows the Double rule below, not
	 * the Long rule.
	 */
	private ThrowingFunction<Object, Object, Exception> getPredictionOutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		ZCDBFormField.ComponentType tempComponentType  = ZCFormFieldUtil.getComponentType(field);
		
		// A number field displayed as decimal is handled as a decimal field
		ZCDBFormField.ComponentType componentType = (ZCDBFormField.ComponentType.NUMBER.equals(tempComponentType) && "DECIMAL".equals(field.getFormNumberFieldEntity().getDisplayType())) ? ZCDBFormField.ComponentType.DECIMAL : tempComponentType;
		
		switch(componentType)
		{
			case DATE:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Prediction Date Field", val.getClass().getName()});
					}
					
					// The string is parsed with the application's date format, and the result is
					// truncated to a java.sql.Date carrying the same milliseconds.
					return new java.sql.Date(DateTimeUtil.getDate((String) val, field.getForm().getApplicationMeta().getDateFormat()).getTime());
				};
			}
			case DATE_TIME:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Prediction DateTime Field", val.getClass().getName()});
					}
					else 
					{
						// Date-time strings are parsed with the application's date format and also
						// its time zone. The date-only case above uses no time zone.
						return DateTimeUtil.getDateAndTimeObject((String)val, field.getForm().getApplicationMeta().getDateFormat(),
						field.getForm().getApplicationMeta().getTimeZone());
					}
				};
			}
			case TEXT, INLINE_SINGLE_SELECT:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Prediction Inline Single Select Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case NUMBER:
			{
				return (val) ->
				{
					if(!(val instanceof Long))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Long.class.getName(), "Prediction Number Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case PERCENTAGE, DECIMAL, CURRENCY:
			{
				return (val) ->
				{
					// Percentage, decimal and currency results, including number fields shown as
					// decimal, must be Double. They are returned without conversion.
					if(!(val instanceof Double))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Double.class.getName(), "Prediction Percentage/Decimal/Currency Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case SYSTEM_LOOKUP:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Prediction UserField Field", val.getClass().getName()});
					}
					// Reverses the input conversion of user lookups. For example, "42" becomes
					// 42L, while a non-numeric string throws NumberFormatException.
					return Long.parseLong((String) val);
				};
			}
			case LOOKUP:
			{
				return (val) ->
				{
					// Record lookup results must already be Long ids. Unlike user lookups, they
					// are not parsed from text.
					if(!(val instanceof Long))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Long.class.getName(), "Prediction Lookup Field", val.getClass().getName()});
					}
					return val;
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"ZIA Prediction output field "+outputFieldId, componentType});
				};
			}
		}
	}
	
	/**
	 * Keyword extraction writes only to multi-line text fields and expects a String result.
	 */
	private ThrowingFunction<Object, Object, Exception> getKeywordExtractionOutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		
		ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(field);
		switch(componentType)
		{
			case TEXT_AREA:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {"String", "KeywordExtraction Multiline Field", val.getClass().getName()});
					}
					return val;
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"KeywordExtraction output field", componentType});
				};
			}
		}
	}
	
	/**
	 * Sentiment analysis writes a String into an inline single-select field. Any other target type
	 * is rejected when a value is converted.
	 */
	private ThrowingFunction<Object, Object, Exception> getSentimentAnalysisOutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		
		ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(field);
		switch(componentType)
		{
			case INLINE_SINGLE_SELECT:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "SentimentAnalysis Multiline Field", val.getClass().getName()});
					}
					return val;
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"SentimentAnalysis output field", componentType});
				};
			}
		}
	}

	/**
	 * Checks OCR results per target field type. Dates are the only values reshaped; the other
	 * accepted types pass through after the type check.
	 */
	private ThrowingFunction<Object, Object, Exception> getOCROutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(field);
		
		switch(componentType)
		{
			case DATE:
			{
				return (val) ->
				{
					if(!(val instanceof java.util.Date))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {java.util.Date.class.getName(), "OCR Date Field", val.getClass().getName()});
					}
					// Any java.util.Date subtype is accepted and copied into a java.sql.Date by
					// its millisecond value.
					return new java.sql.Date(((java.util.Date)val).getTime());
				};
			}
			case TEXT, TEXT_AREA:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "OCR Single Line/Multiline Field", val.getClass().getName()});
					}
					return val;
				};
			}
			case NUMBER:
			{
				return (val) ->
				{
					if(!(val instanceof Long))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Long.class.getName(), "OCR Number Field", val.getClass().getName()});
					}
					return val;
				};
			}
			// Percentage, decimal and currency targets all take a Double from OCR, returned
			// unchanged.
			case PERCENTAGE, DECIMAL, CURRENCY:
			{
				return (val) ->
				{
					if(!(val instanceof Double))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {Double.class.getName(), "OCR Percent/Decimal/Currency Field", val.getClass().getName()});
					}
					return val;
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"OCR output field", componentType});
				};
			}
		}
	}
	
	/**
	 * Object detection writes a String result into multi-line text fields only.
	 */
	private ThrowingFunction<Object, Object, Exception> getObjectDetectionOutputConverter(Long outputFieldId) throws Exception
	{
		ZCFormField field = metaCacheHolder.getFormField(outputFieldId);
		
		ZCDBFormField.ComponentType componentType = ZCFormFieldUtil.getComponentType(field);
		switch(componentType)
		{
			case TEXT_AREA:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "OCR Single Line/Multiline Field", val.getClass().getName()});
					}
					return val;
				};
			}
			default:
			{
				return (val) ->
				{
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FORM_COMPONENT_TYPE, 
							new Object[] {"ObjectDetection output field", componentType});
				};
			}
		}
	}
	
	/**
	 * Chooses the barcode output rule from the database data type of the template's result, not
	 * from a component type.
	 */
	private ThrowingFunction<Object, Object, Exception> getBarcodeOutputConverter(Long outputFieldId) throws Exception
	{
		// The cast assumes the output field is a barcode field; any other field type fails here
		// with ClassCastException while the converter is being built.
		ZCBarcodeField field = (ZCBarcodeField) metaCacheHolder.getFormField(outputFieldId);
		
		// getProperty maps the template's stored result data type to a DB_Data_Types constant,
		// which picks the branch below.
		FieldEnums.DB_Data_Types dbDataType = FieldEnums.DB_Data_Types.getProperty(field.getFormFieldTemplateEntity().getResultDatatype());
		
		switch(dbDataType)
		{
			case VARCHAR, TEXT:
			{
				return (val) ->
				{
					if(!(val instanceof String))
					{
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN,
								new Object[] {String.class.getName(), "Barcode Field", val.getClass().getName()});
					}
					return val;
				};
			}
			// Unlike the other output converters, an unsupported barcode result type raises
			// DataValidationException rather than LimitationException.
			default:
			{
				return (val) ->
				{
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, 
							new Object[] {"DB_Data_Types for Barcode Field", dbDataType});
				};
			}
		}
	}
}
