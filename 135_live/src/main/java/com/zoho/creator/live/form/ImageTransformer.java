/*
 * Unpacks a submitted image value, which arrives as a JSON string, and copies each of its keys
 * into the record data. For an image of type 2 whose "zcsource-" entry itself holds JSON, that
 * source entry is then overwritten with a file path. The path comes from storing the file when
 * "addToStore" is true, and otherwise from the file name alone.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONObject;

class ImageTransformer extends FieldDataTransformer {

  ImageTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
    super(field, formTransformer);
  }

  @Override
  protected void transform() throws Exception {
    // Passed unchanged to storeFiles as its type argument.
    int type=0;
    String imageStr = (String) getData();  
    logger.log(Level.INFO, "Form Submit Issue -->"+getLabelName()+"-->"+imageStr);
    JSONObject imageJSON = new JSONObject(imageStr);
    Iterator<String> compKeys = imageJSON.keys();
    // Every key is copied first, so the source rewrite below replaces the raw JSON already written
    // under the same key.
    while(compKeys.hasNext())
    {
      String compLabel=compKeys.next();
      setData(compLabel,imageJSON.get(compLabel));
    }
    int imgType = imageJSON.getInt("zcimagetype-"+getLabelName());
    String fieldVal=imageJSON.get("zcsource-"+getLabelName()).toString();
    boolean isJsonObj=hasJSONdata(fieldVal);
    if(isJsonObj && imgType==2)  
    {
        JSONObject storeJSON=new JSONObject(fieldVal);
           // getBoolean throws if "addToStore" is absent, so a type-2 JSON source must carry this
           // flag.
           if(imageJSON.getBoolean("addToStore")) {
              // The scope id is read from the per-thread authorization variables and tells
              // storeFiles where the file belongs.
              String scopeId = ((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString();
              storeJSON.put("isImageField",true);
              String filePath=storeFiles(scopeId,storeJSON,type);
              setData("zcsource-" + getLabelName(), filePath);
            }
            else
            {
              String filePath=getFileName(storeJSON);
              setData("zcsource-" + getLabelName(), filePath);
            }
    }
   
  }

}
