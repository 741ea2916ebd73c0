/*
 * Builds the template data for an application's web view: a theme map read from a layout JSON file
 * chosen by the application's layoutGroup, theme and variant, the CSS of the layout wrappers and
 * components that theme lists, the application map itself, and translated keys for the request's
 * locale. createTemplate constructs the generator and calls generate on it, and
 * generateFaceObjects fills faceTemplateObject from the helpers below. File paths are built from
 * map values and are read only when they resolve inside their base directory and exist.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplateDetails;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.live.action.ApplicationLayout;
import com.zoho.creator.live.util.LiveConstants;
import com.zoho.creator.live.util.LiveTranslationUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class WebViewTemplateGenerator extends FaceTemplateGenerator {
    private static final Logger LOGGER = Logger.getLogger(WebViewTemplateGenerator.class.getName());
    /**
     * Kept here so generateFaceObjects can read layoutGroup, theme, variant, color and
     * customfontname from it.
     */
    private final Map<String, Object> applicationJson;
    /**
     * Private, so instances come only from createTemplate; the third superclass argument is a
     * fresh empty map.
     */
    private WebViewTemplateGenerator(FaceTemplateDetails face, Map<String, Object> applicationJson) {
        super(face, applicationJson, new HashMap<>());
        this.applicationJson = applicationJson;
    }

    /**
     * Constructs the generator and runs generate on it before returning it; any exception from
     * generate propagates to the caller.
     */
    public static WebViewTemplateGenerator createTemplate(FaceTemplateDetails face, Map<String, Object> contentJson) throws Exception {
        WebViewTemplateGenerator template = new WebViewTemplateGenerator(face, contentJson);
        template.generate();
        return template;
    }

    @Override
    protected void generateFaceObjects() throws Exception {
        this.faceTemplateObject = new HashMap();

        // The current request supplies the locale that selects the translated keys stored below.
        HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
        Map themeJson = getThemeJSON(this.applicationJson);
        this.faceTemplateObject.put("theme", themeJson);
        // The theme must be loaded first because the component CSS is collected from its children
        // list.
        this.faceTemplateObject.put("component_css", getComponentCSS(themeJson));
        this.faceTemplateObject.put("wrapper_css", themeJson.get("preset").toString());
        this.faceTemplateObject.put("application", applicationJson);
        this.faceTemplateObject.put("I18NTranslate", LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
    }

    @Override
    protected void generateFaceFunctions() {
        // No face functions are defined, so the map is left empty.
        this.faceFunctions = new HashMap();
    }

    private static Map getThemeJSON(Map<String, Object> applicationJSON) throws Exception {
        Map layout = new HashMap<>();
        // For layoutGroup g, theme t and variant v, the path is LAYOUT_JSON_PATH/g/t/v.json; a
        // missing key appears as the text null in the path.
        String layoutJSONPath = LiveConstants.LAYOUT_JSON_PATH+"/"+applicationJSON.get("layoutGroup")+"/"+applicationJSON.get("theme")+"/"+applicationJSON.get("variant")+".json";
        Path path = Paths.get(layoutJSONPath);
        if (isWithinBase(String.valueOf(LiveConstants.LAYOUT_JSON_PATH), layoutJSONPath) && Files.exists(path)) {
            layout = ApplicationLayout.getMap(layoutJSONPath);
        } else {
            LOGGER.log(Level.SEVERE, " ThemeJSON file not found ::: layoutJSONPath - {0}",layoutJSONPath);
        }
        // Color and custom font name are added in both cases and replace any same-named keys from
        // the file.
        layout.put("templatecolor", applicationJSON.get("color"));
        layout.put("font", applicationJSON.get("customfontname"));
        return layout;
    }

    private static String getComponentCSS(Map themeJson) throws Exception {
        // If children is absent, the loop ends at once and an empty string is returned.
        JSONArray layout_wrapper = (JSONArray) themeJson.get("children");
        StringBuilder component_css = new StringBuilder();
        List<String> added_components = new ArrayList<>();
        for (int i = 0; layout_wrapper != null && i < layout_wrapper.size(); i++) {
            JSONObject wrapper = (JSONObject) layout_wrapper.get(i);
            String wrapper_type = (String)wrapper.get("id");
            // A type is recorded only after its file is read, so a type whose file is missing is
            // looked up again for each later entry.
            if (!added_components.contains(wrapper_type)) {
                String wrapper_preset = (String)wrapper.get("preset");
                // Wrapper CSS sits under a layouts subdirectory and uses the preset name twice;
                // for example, id header with preset p gives
                // COMPONENTS_PATH/layouts/header/p/p.css.
                String comp_css_file_path = LiveConstants.COMPONENTS_PATH+"/layouts/"+wrapper_type+"/"+wrapper_preset+"/"+wrapper_preset+".css";
                File file = new File(comp_css_file_path);
                if (isWithinBase(String.valueOf(LiveConstants.COMPONENTS_PATH), comp_css_file_path) && file.exists()) {
                    // The files are appended in the order they are met and decoded with the
                    // platform default charset.
                    component_css.append(new String(Files.readAllBytes(Paths.get(comp_css_file_path))));
                    added_components.add(wrapper_type);
                }
            }
            if (wrapper.get("children") != null) {
                JSONArray layout_components = (JSONArray) wrapper.get("children");
                for (Object component : layout_components) {
                    JSONObject component_json = (JSONObject) component;
                    String component_type = (String)component_json.get("component_type");
                    // Wrapper ids and component types share one list, so a component whose type
                    // equals an already-added wrapper id gets no CSS of its own.
                    if (!added_components.contains(component_type)) {
                        String component_preset = (String)component_json.get("preset");
                        String comp_css_file_path = LiveConstants.COMPONENTS_PATH+"/"+component_type+"/"+component_preset+"/"+component_preset+".css";
                        File file = new File(comp_css_file_path);
                        if (isWithinBase(String.valueOf(LiveConstants.COMPONENTS_PATH), comp_css_file_path) && file.exists()) {
                            component_css.append(new String(Files.readAllBytes(Paths.get(comp_css_file_path))));
                            added_components.add(component_type);
                        }
                    }
                }
            }
        }
        return component_css.toString();
    }

    /**
     * Both paths are made absolute and normalized before the prefix test, so base/../x resolves
     * outside base and returns false; startsWith compares whole path elements, not characters.
     */
    private static boolean isWithinBase(String baseDir, String filePath) {
        Path basePath = Paths.get(baseDir).toAbsolutePath().normalize();
        Path target = Paths.get(filePath).toAbsolutePath().normalize();
        return target.startsWith(basePath);
    }
}
