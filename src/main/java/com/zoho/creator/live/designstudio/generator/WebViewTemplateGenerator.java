/*
 * Builds the template data for the web view of a live application from its layout theme.
 * generateFaceObjects loads the theme JSON named by the application map's "layoutGroup", "theme"
 * and "variant" entries. It then joins the CSS of every wrapper and component type the theme uses,
 * and adds encoded links to the common stylesheets and the preset's stylesheet to the application
 * map. Each layout and CSS path is read only if it resolves inside its base folder and the file
 * exists. generateFaceFunctions leaves the function map empty.
 */
package com.zoho.creator.live.designstudio.generator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.designstudio.face.common.FaceTemplate;
import com.zoho.creator.designstudio.face.generator.FaceTemplateGenerator;
import com.zoho.creator.live.action.ApplicationLayout;
import com.zoho.creator.live.util.LiveConstants;
import com.zoho.creator.live.util.LiveTranslationUtil;
import com.zoho.creator.staticresource.util.StaticResourceUtil;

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
    
    /**
     * Records when the theme JSON for an application cannot be found.
     */
    private static final Logger LOGGER = Logger.getLogger(WebViewTemplateGenerator.class.getName());
    
    private final Map<String, Object> applicationJson;
    
    private WebViewTemplateGenerator(FaceTemplate face, Map<String, Object> applicationJson) {
        super(face, applicationJson, new HashMap<>());
        this.applicationJson = applicationJson;
    }
    
    /**
     * The constructor is private, so this factory is the only way to get an instance, and it
     * returns one only after generate() has run.
     */
    public static WebViewTemplateGenerator createTemplate(FaceTemplate face, Map<String, Object> contentJson) throws Exception {
        
        WebViewTemplateGenerator template = new WebViewTemplateGenerator(face, contentJson);
        
        template.generate();
        return template;
    }
    
    @Override
    protected void generateFaceObjects() throws Exception {
        
        this.faceTemplateObject = new HashMap<>();
        
        HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();

        // The theme map is read twice below, for its "children" and its "preset", so it must carry
        // a "preset" entry or toString throws.
        Map themeJSON = getThemeJSON(applicationJson);
        faceTemplateObject.put("theme", themeJSON);

        String component_css = getComponentCSS(themeJSON);
        faceTemplateObject.put("component_css", component_css);
        faceTemplateObject.put("wrapper_css", themeJSON.get("preset").toString());

        // The preset name also names a stylesheet: a preset "classic" adds "css/classic.css" to
        // the common list.
        getCommonCss(request, themeJSON.get("preset").toString());

        faceTemplateObject.put("application", applicationJson);

        faceTemplateObject.put("I18NTranslate", LiveTranslationUtil.getTransaltedKeys(AppCreatorUtil.getLocale(request)));
    }
    
    /**
     * Writes its result into applicationJson under "commonCssPaths" and returns nothing, so it has
     * to run before the map is read.
     */
    private void getCommonCss(HttpServletRequest request, String themeCssPath) {
    	List<String> commonCssPaths = new ArrayList<>();
    	commonCssPaths.add("css/grid.css");
        commonCssPaths.add("css/common.css");
        commonCssPaths.add("css/seperator.css");
        commonCssPaths.add("css/"+ themeCssPath + ".css");
        // Unlike the tablet view, a non-dev prefix ends in the build number rather than
        // "/creator".
        String serverPrefix = PropertiesUtil.StaticResource.getIsDevSetup() ? "/creator" : request.getScheme() + "://" + PropertiesUtil.StaticResource.getCssServer() + "/" + PropertiesUtil.StaticResource.getBuildNumber();

        List<String> cssPaths = new ArrayList<>(commonCssPaths.size());
        for(String path : commonCssPaths) {
        	// Each resolved URL is HTML-attribute encoded because the template places it inside a
        	// tag attribute.
        	cssPaths.add(IAMEncoder.encodeHTMLAttribute(StaticResourceUtil.getResolvedFilePath(path, serverPrefix)));
        }
        applicationJson.put("commonCssPaths", cssPaths);
    }
    
    @Override
    protected void generateFaceFunctions() {
        this.faceFunctions = new HashMap<>();
    }
    
    /**
     * Always returns a mutable map: the parsed layout file, or an empty map if the path leaves the
     * base folder or the file is absent.
     */
    private static Map getThemeJSON(Map<String, Object> applicationJSON) throws Exception {
        
        Map layout = new HashMap();
        // For example, layoutGroup "a", theme "b" and variant "c" give LAYOUT_JSON_PATH +
        // "/a/b/c.json".
        String layoutJSONPath = LiveConstants.LAYOUT_JSON_PATH + "/" + applicationJSON.get("layoutGroup") + "/" + applicationJSON.get("theme") + "/" + applicationJSON.get("variant") + ".json";
        
        Path path = Paths.get(layoutJSONPath);
        if (isWithinBase(LiveConstants.LAYOUT_JSON_PATH, path) && Files.exists(path)) {
            layout = ApplicationLayout.getMap(layoutJSONPath);
        } else {
            LOGGER.log(Level.SEVERE, " ThemeJSON file not found ::: layoutJSONPath - {0}", layoutJSONPath);
        }
        
        // Color and font from the application are set after loading, so they override any
        // same-named keys in the file.
        layout.put("templatecolor", applicationJSON.get("color"));
        layout.put("font", applicationJSON.get("customfontname"));
        
        return layout;
    }
    
    /**
     * Returns "" when the theme has no "children"; otherwise CSS text is joined in the order
     * wrappers and their children appear.
     */
    private static String getComponentCSS(Map themeJson) throws Exception {
        
        JSONArray layout_wrapper = (JSONArray) themeJson.get("children");
        
        StringBuilder component_css = new StringBuilder();
        
        // Holds wrapper ids and component types in one list, so each type's CSS is added once,
        // using the preset first met for it.
        List<String> added_components = new ArrayList();
        for (int i = 0; layout_wrapper != null && i < layout_wrapper.size(); i++) {
            JSONObject wrapper = (JSONObject) layout_wrapper.get(i);
            
            String wrapper_type = (String) wrapper.get("id");
            // A type is marked as added only after its file was read, so if one preset's file is
            // missing a later entry of the same type can still supply CSS.
            if (!added_components.contains(wrapper_type)) {
                String wrapper_preset = (String) wrapper.get("preset");
                String comp_css_file_path = LiveConstants.COMPONENTS_PATH + "/layouts/"+ wrapper_type + "/" + wrapper_preset + "/" + wrapper_preset + ".css";
                File file = new File(comp_css_file_path);
                // Wrapper CSS lives under COMPONENTS_PATH/layouts/<id>/<preset>/<preset>.css, for
                // example layouts/header/dark/dark.css.
                if (isWithinBase(LiveConstants.COMPONENTS_PATH, file.toPath()) && file.exists()) {
                    component_css.append(new String(Files.readAllBytes(Paths.get(comp_css_file_path))));
                    added_components.add(wrapper_type);
                }
            }
            
            if (wrapper.get("children") != null) {
                JSONArray layout_components = (JSONArray) wrapper.get("children");
                
                // Component CSS sits directly under
                // COMPONENTS_PATH/<component_type>/<preset>/<preset>.css, without the layouts
                // folder.
                for (Object component : layout_components) {
                    JSONObject component_json = (JSONObject) component;
                    String component_type = (String) component_json.get("component_type");
                    
                    if (!added_components.contains(component_type)) {
                        String component_preset = (String) component_json.get("preset");
                        String comp_css_file_path = LiveConstants.COMPONENTS_PATH  + "/" + component_type + "/" + component_preset + "/" + component_preset + ".css";
                        
                        File file = new File(comp_css_file_path);
                        if (isWithinBase(LiveConstants.COMPONENTS_PATH, file.toPath()) && file.exists()) {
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
     * Both paths are made absolute and normalized first, so "base/x/../../etc" collapses to a path
     * outside base and returns false.
     */
    private static boolean isWithinBase(String baseDir, Path target) {
        Path base = Paths.get(baseDir).toAbsolutePath().normalize();
        return target.toAbsolutePath().normalize().startsWith(base);
    }
    
}
