/*
 * Runs OCR on the first value of an input map, which must be an uploaded image path or an
 * InputStream, and returns the result for one form field. With a Zia model id, the model's tagged
 * values are queried and the entry for the field's OCR tag id is picked, converted and checked
 * against the field's rules; without one, plain text is read from the image. Missing or failed
 * output becomes "" for text-type fields and null for others.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.mlengine.vertical.algo.OCRService;

import java.io.InputStream;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaOCR extends ZiaService {

	private static Logger logger = Logger.getLogger(ZiaOCR.class.getName());
	
	public ZiaOCR(ZCFormField field) {
		super(field);
	}
	@Override
        public Object getOutput(Map<String, Object> input) throws Exception {
            // An empty map or a null first value returns "" before the usage check, whatever the
            // field type.
            if(input.isEmpty() || Objects.isNull(input.values().toArray()[0]) ){
                    return "";   
            }
            if (!validateZiaUsage()) {
                return isTextField() ? "" : null;
            }
            // Only the first value in the map's iteration order is used.
            Object inputObj = input.values().toArray()[0];
            if(inputObj instanceof String) {
                String imgVal=(String)inputObj;
                // A string that is not an uploaded-file path gives an empty result instead of
                // being read.
                if(isUploadedFilePath(imgVal)) {
                    inputObj = getImageInputStreamFromPath(imgVal);
                }
                else {
                    return isTextField()?"":null;
                }				
            }
            
            // This check sits outside the try block, so the exception reaches the caller.
            if(!(inputObj instanceof InputStream)){
                throw new RuntimeException("Invalide Input Stream");
            }
            InputStream inputStream=(InputStream)inputObj;
            Object result = null;
            try{
                Long modelId = ZCFormFieldWrapper.getInstance(field).getZiaModelId();
                if (modelId != null) {
                    Map<String, Object> taggedValues = OCRModelManager.queryModel(modelId, inputStream);
                    Long tagFieldId =ZCFormFieldWrapper.getInstance(field).getFormOCRFieldId();
                    // Tagged values are keyed by the string form of the OCR field id.
                    Object taggedValue = taggedValues.get(tagFieldId.toString());
                    // Date tags leave as java.sql.Date; other types pass through unchanged.
                    if(taggedValue instanceof LocalDate) {
                        result= Date.valueOf((LocalDate)taggedValue);
                    }
                    else {
                        result = taggedValue;
                    }
                    if (result != null) {
                        // A value that fails validation is logged and dropped, not thrown.
                        try {
					FormValidator.validateBasicField(field, result.toString());
				}
				catch(Exception e) {
					logger.log(Level.INFO, "OCR VALIDATION ERROR:{0} Model ID:{1} Field ID:{2} Tagged Value{3}", new Object[]{e.getMessage(), modelId, field.getFormComponentId(), result.toString()});
					result = null;
				}
                    }
                }
                else {
                    result = Zia.getOCRTool(OCRService.OCRType.OCR).getTextFromImage(inputStream);
                }
            }
            catch(Exception e){
                logger.log(Level.SEVERE, "Error in OCR Query for ziafield " + field.getFormComponentId(), e);
            }
            finally{
                // The stream is closed on success and failure alike.
                if(inputStream!=null){
                    inputStream.close();
                }
            }
            if(result == null){
                logger.log(Level.INFO, "Zia OCR Output is null for ziafield {0}", field.getFormComponentId());
                return isTextField() ? "" : null;
            }
                return (Object)result;
	}
	private boolean isTextField() {
		// Component types 1 and 3 get "" instead of null.
		return field.getComponentType().getIntValue() == 1 || field.getComponentType().getIntValue() == 3;
	}

}
