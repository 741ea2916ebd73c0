/*
 * Exposes one file-path test form of a single application as a lazily built singleton whose UTForm
 * and three field handles are bound to that application's metadata.
 */
package com.zoho.creator.cpaunittest.app;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;

public class CPAFilePathStorageApp {
    private static final String APP_LINK_NAME  = "cpafilepathstorageapp";
    private CPAFilePathStorageApp() throws Exception{
        throw new Exception("Constructor to this class is forbidden");
    }
    
    /**
     * Goes through the shared CPAImplUtil.MMB bean rather than fetching a meta manager instance
     * here.
     */
    private static ZCApplication getZCApplication()throws Exception{
        return CPAImplUtil.MMB.getApplication(APP_LINK_NAME);       
    }
    
    /**
     * Lets callers name the application without reading the private constant.
     */
    public static String getAppLinkName(){
        return APP_LINK_NAME;
    }
    
    public static class FilePathForm {
        private static FilePathForm instance;
        
        /**
         * The final field handles are built by their initialisers before this body runs, so the
         * constructor only binds them. The ZCForm is fetched first by the form's link name, then
         * the UTForm and each field are initialised.
         */
        private FilePathForm() throws Exception {
            ZCApplication app=getZCApplication();
            ZCForm zcForm = app.getForm(form.getLinkName());
            form.init(app);
            imageOrFileNameField.init(zcForm);
            imagePathField.init(zcForm);
            filePathField.init(zcForm);
        }
        
        public static FilePathForm getInstance() throws Exception {
            if (instance == null) {
                instance = new FilePathForm();
            }
            return instance;
        }
        
        public UTForm form = new UTForm("File_Path_Form");
        public final UTFormField imageOrFileNameField = new UTFormField("Image_or_File_Name_Field");
        
        public final UTFormField imagePathField = new UTFormField("Image_Path_Field");
        public final UTFormField filePathField = new UTFormField("File_Path_Field");
    }
    
}
