/*
 * Declares a service interface for file access, app and component listing and import, form
 * metadata, data import and upsert, most of it exchanged as JSON objects. It holds no
 * implementation of those operations: the static factory loads a concrete class reflectively by
 * name, so callers get an instance from getInstance and then call the abstract methods on it. The
 * nested enum maps the component kinds form, report and page to the integer codes 1, 2 and 3.
 */
package com.zoho.creator.client.reflection.api;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public interface CreatorsSheetReflectionAPI
{
    public enum ClientComponentType
    {
        FORM(1),
        REPORT(2),
        PAGE(3);
        
        private int componentType;

        ClientComponentType(int componentType)
        {
            this.componentType = componentType;
        }

        public int getComponetType()
        {
            return componentType;
        }

        /**
         * Linear scan over the three constants that stops at the first match; an unknown code
         * yields null rather than an exception, e.g. 2 gives REPORT and 4 gives null.
         */
        public static ClientComponentType getComponent(int componentType)
        {
            ClientComponentType clientComponent = null;

            for (ClientComponentType component : values())
            {
                if (component.getComponetType() == componentType)
                {
                    clientComponent = component;
                    break;
                }
            }

            return clientComponent;
        }
    }

    public static final String                  API_VERSON      = "V1.0";
    /**
     * The implementation is found only at runtime through this fully qualified name, so moving or
     * renaming that class makes getInstance fail.
     */
    public static final String                  IMPL_CLASS      = "com.zoho.creator.client.reflection.impl.CreatorClientImplementation";
    
    /**
     * Each call builds a new object through the class's no-argument constructor. Because the cast
     * sits inside the try, a loaded class that does not implement this interface also ends in the
     * generic Exception branch.
     */
    public static CreatorsSheetReflectionAPI getInstance() throws Exception
    {
        CreatorsSheetReflectionAPI instance = null;
        try
        {
            instance = (CreatorsSheetReflectionAPI) Class.forName(IMPL_CLASS).newInstance();
        }
        catch (Throwable e)
        {
            // A missing class is reported as IllegalAccessException; any other Throwable, errors
            // included, is wrapped in a plain Exception.
            if (ClassNotFoundException.class.isInstance(e))
            {
                throw new IllegalAccessException("The API is not bundled with Zoho Creator");
            }
            else
            {
                throw new Exception(e);
            }
        }
        return instance;
    }

    public static String getVersion()
    {
        return API_VERSON;
    }
    public long getZUID();
    public String getScopeName();
    public boolean isFileExist(String filePath) throws Exception;
    public InputStream getFile(String filePath) throws Exception;
    public OutputStream addFile(String path) throws Exception;
    public JSONObject getAllApps() throws Exception;
    public JSONObject deleteFile(String filePath)throws Exception;
    public JSONObject getAppComponents(String appName) throws Exception;
    public JSONObject importApp(String appName, JSONObject comSpec)throws Exception;
    public JSONObject importAppComponents(String appName, JSONObject comSpec)throws Exception;
    public JSONObject getFormMeta(String appName, String componentName, JSONObject requestSpec)throws Exception;
    public JSONObject importFormData(String[][] excelData, String appName, String componentName, JSONObject requestSpec) throws Exception;
    public JSONObject upsert(String appName, String componentType, JSONObject data,String[][] criteria) throws Exception;
    public JSONObject getFields(String appName, String formName, boolean isSobjectFieldMap)throws Exception;
    public String getAllOptions(String appName,String formName,String fieldName,Integer start,Integer limit)throws Exception;
    public InputStream getAIFileStream(String aiId)throws Exception;
	public String getAllOptions(String appName,String formName,String fieldName,Integer start,Integer limit,String[] options)throws Exception;
}
