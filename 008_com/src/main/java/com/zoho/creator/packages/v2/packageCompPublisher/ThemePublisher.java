/*
 * Copies the per-device theme configuration of each source app into the package, and at install
 * writes it onto the target app. generate reads the config of each device that has a theme patch,
 * keys it by the device number as a string, and stores the result on the AppMeta. install parses
 * those keys back into integers and sets each config, passing the zuid as the sharing user.
 * Failures in either direction are wrapped in a Generation or Installation exception that names
 * the theme component type for the device.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.DeviceConfigMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.themes.CustomThemeUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ThemePublisher implements PackageComponentPublisher {

    private static final Logger LOGGER= Logger.getLogger(ThemePublisher.class.getName());

    private static final String TAG="_THEME_PUB_";

    @Override
    public void generate(JSONObject inputJson) throws Exception {
        PackageMeta pgMeta=(PackageMeta) inputJson.get("packageMeta");
        // The zuid is passed as the user for every theme lookup in this package.
        Long sharedBy= inputJson.getLong("zuid");
        Iterator<AppMeta> appMetaIterator= pgMeta.getAppMetas().iterator();
        while (appMetaIterator.hasNext()){
            AppMeta appMeta =appMetaIterator.next();
            Iterator <Integer> devcieIterator=appMeta.getDeivceConfigMetas().keySet().iterator();
            MetaManagerBeanImpl.getInstance().getApplication(appMeta.getApplicationId());

            JSONObject themeJsonObject=new JSONObject();
            // Kept outside the try so the catch can map the failing device to a theme component
            // type.
            Integer deviceType=null;
            try {
                while (devcieIterator.hasNext()) {
                    deviceType = devcieIterator.next();
                    DeviceConfigMeta deviceConfigMeta = appMeta.getDeivceConfigMetas().get(deviceType);
                    if(deviceConfigMeta.getThemePatch()!=null) {
                        JSONObject themeJson = CustomThemeUtil.getThemeConfig(appMeta.getApplicationId(), sharedBy, deviceType);
                        // The key is the device number as a string, for example 2 becomes "2";
                        // install turns it back with Integer.parseInt.
                        themeJsonObject.put(deviceType.toString(), themeJson);
                    }
                }
                // Set only once every device has succeeded, so a failed app keeps no partial theme
                // JSON.
                appMeta.setThemeJSON(themeJsonObject);
            }catch (Exception e){
                LOGGER.log(Level.SEVERE,"Error constructing Theme",e);
                ErrorDetails errorDetails=ErrorDetails.getInstance();
                errorDetails.setVersionNo(appMeta.getVersionNo());
                // 1 maps to web, 2 to mobile, and any other value to tablet.
                PackageConstants.CreatorComponentType packageComponentType=deviceType==1?PackageConstants.CreatorComponentType.THEMEWEB:deviceType==2?PackageConstants.CreatorComponentType.THEMEMOBILE:PackageConstants.CreatorComponentType.THEMETABLET;
                errorDetails.setComponent(new ErrorDetails.ErrorComponent(false,null,null,packageComponentType));

                throw GenerationException.getInstance(
                        ADLMLogUtil.ADLMLoggerErrPrefix.GEN+TAG,
                        e,
                        EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),
                        ADLMError.GENERATION,
                        errorDetails);

            }
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception {

       JSONObject themeJson= inputJson.getJSONObject("JsonData");
       Long targetAppId=inputJson.getLong("targetAppID");
       String shareBy=inputJson.getString("zuid");
       // The exception is thrown from inside the lambda, so it must be unchecked. The first
       // failing key ends the forEach, and the keys after it are not installed.
       themeJson.keySet().forEach((key)->{
           try {
               // The zuid is read here as a string and parsed to a long for each key.
               CustomThemeUtil.setThemeConfig(targetAppId,Long.parseLong(shareBy),Integer.parseInt(key),themeJson.getJSONObject(key));
           } catch (Exception e) {
               LOGGER.log(Level.SEVERE,"Error installing Theme",e);
               int keyInt=Integer.parseInt(key);
               PackageConstants.CreatorComponentType packageComponentType=PackageConstants.getThemeTypeForDevice(keyInt);
               ErrorDetails errorDetails=ErrorDetails.getInstance().setComponent(
                       new ErrorDetails.ErrorComponent(false,null,null,packageComponentType));
               throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG,e,targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
           }
       });
    }
}
