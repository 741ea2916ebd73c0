package com.zoho.creator.designstudio.face.templates.editor;

import com.zoho.face.compiler.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class content implements FaceTemplate {

	private static final Logger $LOGGER = Logger.getLogger(content.class.getName());
    String $currentFile = "content";
    int $includeDepth = 0;
    FaceValue rendering_mode;
    FaceValue content;
    
    public String execute(Map outercontext){
        StringBuilder trimtemp = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        try{
            // never assigned in this template, so menu layouts are rendered from an empty value
            FaceValue layout=new FaceValue();
            
            FaceValue loop = new FaceValue(new HashMap());
            temp.append("<div class=\"zpcontent-container ");;
            temp.append(new FaceValue(content.get("type")));;
            temp.append("-container\">\n    ");;
            loop.put("length",  0);;
            if(new FaceValue(content.get("sections")).isList()) {
                int index0 = 0;
                List tempcheckList = new FaceValue(content.get("sections")).toList();
                int len =  ((tempcheckList.size() - 0 + 1 - 1) / 1);
                for(int index1 = 0 ; index1 < tempcheckList.size() ; index1++ ) {
                    if(len > 2000) {
                        throw new ExceededMaxIterationsException("content",len,$currentFile);
                    }else {
                        loop.put("length",  len);;
                    }
                    loop.put("index0",  index0);;
                    loop.put("rindex",  (len - index0));;
                    index0 = index0 + 1;
                    loop.put("index",  index0);
                    loop.put("rindex0",  (len - index0));;
                    loop.put("first",  index0 == 1);;
                    loop.put("last",  index0 == len);;
                    loop.put("odd",  index0 % 2 != 0);;
                    loop.put("even",  index0 % 2 == 0);;
                    FaceValue section = new FaceValue(tempcheckList.get(index1));
                    temp.append("\n      ");;
                    temp.append(contentMacro(section,content));;
                    temp.append("\n    ");;
                }
            }
            
            FaceValue include_loop = new FaceValue(new HashMap());
            temp.append("\n</div>\n\n");;
            if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live"))){
                temp.append("\n    ");;
                // the style block is rendered into its own buffer so it can be trimmed
                trimtemp =  temp;;
                temp = new StringBuilder();;
                temp.append("\n        <style id=\"elementStyles\" type=\"text/css\">\n            ");;
                new FaceValue(content.get("elements"));
                temp.append("\n            ");;
                include_loop.put("length",  0);;
                if (new FaceValue(content.get("elements")).isMap()) {
                    int index0 = 0;
                    List l = new ArrayList<>(new FaceValue(content.get("elements")).toMap().keySet());
                    int len =  l.size();
                    for(int index1 = 0 ; index1 < l.size(); index1++ ) {
                        if(len > 2000) {
                            throw new ExceededMaxIterationsException("content",len,$currentFile);
                        }else {
                            include_loop.put("length",  len);
                        }
                        include_loop.put("index0",  index0);;
                        include_loop.put("rindex",  (len - index0));;
                        index0 = index0 + 1;
                        include_loop.put("index",  index0);
                        include_loop.put("rindex0",  (len - index0));;
                        include_loop.put("first",  index0 == 1);;
                        include_loop.put("last",  index0 == len);;
                        include_loop.put("odd",  index0 % 2 != 0);;
                        include_loop.put("even",  index0 % 2 == 0);;
                        FaceValue elementId =new FaceValue((String) l.get(index1));
                        FaceValue element =new FaceValue(new FaceValue(content.get("elements")).get(elementId.toString()));
                        FaceValue element_obj =new FaceValue();
                        FaceValue element_style =new FaceValue();
                        FaceValue element_hover_styles =new FaceValue();
                        FaceValue element_active_styles =new FaceValue();
                        FaceValue element_type =new FaceValue();
                        temp.append("\n                ");;
                        element_obj =  new FaceValue(element.get("element"));
                        temp.append("\n                ");;
                        element_style =  new FaceValue(element_obj.get("style"));
                        temp.append("\n                ");;
                        element_hover_styles =  new FaceValue(element_style.get("hover"));
                        temp.append("\n                ");;
                        element_active_styles =  new FaceValue(element_style.get("active"));
                        temp.append("\n                ");;
                        element_type =  new FaceValue(element.get("type"));
                        temp.append("\n\n\n                ");;
                        if(new FaceFilters(element_type).equalExp(new FaceValue("menu"))){
                            temp.append("\n                    ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"].zc-portal-menu-container .zc-portal-menu-list-container{\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"].zc-portal-menu-container  { \n                        ");;
                            temp.append(pluginLayoutMacro(layout,new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n\n                ");;
                        }else if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                            temp.append("\n                    li[data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] a.zc-portal-menuitem-text {\n                        ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        ");;
                            }
                            temp.append("\n                        ");;
                            temp.append(pluginLayoutMacro(layout,new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n                ");;
                        }else{
                            temp.append("\n                    \n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] {\n                        ");;
                            if(element_style.parseBooleanValue()){
                                temp.append("\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                                temp.append("\n                        ");;
                            }
                            temp.append("\n                        ");;
                            temp.append(pluginLayoutMacro(new FaceValue(element_obj.get("layout")),new FaceValue("layout"),element_type));;
                            temp.append("\n                    }\n                ");;
                        }
                        temp.append("\n\n                ");;
                        if(new FaceFilters(element_type).equalExp(new FaceValue("image"))){
                            temp.append("\n                    [data-element-id=\"");;
                            temp.append(elementId);;
                            temp.append("\"] .zc-portal-img-elem {\n                        ");;
                            temp.append(pluginElementStateStyleMacro(element_style,new FaceValue("element-style"),element_type,new FaceValue("idle")));;
                            temp.append("\n                        ");;
                            temp.append(pluginStyleMacro(new FaceValue(element_style.get("image")),new FaceValue("image-properties")));;
                            temp.append("\n                    }\n                ");;
                        }
                        temp.append("\n\n                ");;
                        if(element_hover_styles.parseBooleanValue()){
                            temp.append("\n                    ");;
                            if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                                temp.append("\n                        li[data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"]:hover a.zc-portal-menuitem-text {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_hover_styles,new FaceValue("element-style"),element_type,new FaceValue("hover")));;
                                temp.append("\n                        }\n                    ");;
                            }else{
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"]:hover {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_hover_styles,new FaceValue("element-style"),element_type,new FaceValue("hover")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                ");;
                        }
                        temp.append("\n                ");;
                        if(element_active_styles.parseBooleanValue()){
                            temp.append("\n                    ");;
                            if(new FaceFilters(element_type).equalExp(new FaceValue("menu_item"))){
                                temp.append("\n                        li[data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"] a.zc-portal-menuitem-text.active {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_active_styles,new FaceValue("element-style"),element_type,new FaceValue("active")));;
                                temp.append("\n                        }\n                    ");;
                            }else{
                                temp.append("\n                        [data-element-id=\"");;
                                temp.append(elementId);;
                                temp.append("\"].active {\n                            ");;
                                temp.append(pluginElementStateStyleMacro(element_active_styles,new FaceValue("element-style"),element_type,new FaceValue("active")));;
                                temp.append("\n                        }\n                    ");;
                            }
                            temp.append("\n                ");;
                        }
                        temp.append("\n                \n            ");;
                    }
                }
                new FaceValue(new HashMap());
                temp.append("\n\n        </style>\n    ");;
                FaceValue stylecontent =new FaceValue(temp.toString());
                temp =  trimtemp;;
                temp.append("\n    ");;
                temp.append(trimContent(stylecontent));;
                temp.append("\n");;
            }
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n");;
            temp.append("\n\n\n");;
            temp.append("\n");;
        }catch(Exception e){
            $LOGGER.log(Level.SEVERE, "Exception occured in generating content", e);
            temp.append("Error occured in generating content");
            if(!$currentFile.isEmpty()){
                temp.append(" in ").append($currentFile);
            }
        }
        return temp.toString();
    }
    private FaceValue $parseJSON(String jsonData){
        FaceValue jsonValue = null;
        try {
            JSONParser parser = new JSONParser();
            jsonValue = new FaceValue(parser.parse(jsonData));
        } catch(ParseException ex) {
            // Json parse exception
            jsonValue = new FaceValue(new JSONObject());
        }
        return jsonValue;
    }
    private String $inc_$_contentpluginflexproperties_zs__7_14_19(Map <String, FaceValue> ctx) {
    
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-flex-properties";
        $includeDepth++;
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n    ");;
            if(new FaceFilters(new FaceValue(model.get("direction"))).equalExp(new FaceValue("row"))||new FaceFilters(new FaceValue(model.get("direction"))).equalExp(new FaceValue("column"))){
                templateSB.append("\n        ");;
                if(new FaceValue(model.get("gap")).parseBooleanValue()&&new FaceFilters(new FaceValue(model.get("gap"))).notEqualExp(new FaceValue(""))&&new FaceFilters(new FaceValue(model.get("gap"))).notEqualExp(new FaceValue("0"))){
                    templateSB.append("\n            gap: ");;
                    templateSB.append(new FaceValue(model.get("gap")));;
                    templateSB.append("px;\n        ");;
                }
                templateSB.append("\n        ");;
                templateSB.append(generateFlexProperties(model));;
                templateSB.append("\n    ");;
            }
            templateSB.append("\n");;
        }
        templateSB.append("\n\n");;
        templateSB.append("\n\n");;
        templateSB.append("\n\n");;
        $currentFile = "";
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }
    private String $inc_$_contentpluginbackground_zs__7_14(Map <String, FaceValue> ctx) {
    
        FaceValue modelImg = ctx.containsKey("modelImg")?ctx.get("modelImg"):new FaceValue();
        FaceValue imgSource = ctx.containsKey("imgSource")?ctx.get("imgSource"):new FaceValue();
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-background";
        $includeDepth++;
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n\n\t");;
            if(new FaceFilters(new FaceValue(model.get("color"))).notEqualExp(new FaceValue(""))){
                templateSB.append("\n\t\tbackground-color: ");;
                templateSB.append(new FaceValue(model.get("color")));;
                templateSB.append(";\n\t");;
            }
            templateSB.append("\n\t");;
            if(new FaceValue(model.get("image")).parseBooleanValue()){
                templateSB.append("\n\t\t");;
                modelImg =  new FaceValue(model.get("image"));
                templateSB.append("\n\t\t");;
                if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas"))){
                    templateSB.append("\n\t\t\t");;
                    imgSource =  new FaceValue(modelImg.get("builder_src"));
                    templateSB.append("\n\t\t");;
                }else{
                    templateSB.append("\n\t\t\t");;
                    imgSource =  new FaceValue(modelImg.get("src"));
                    templateSB.append("\n\t\t");;
                }
                templateSB.append("\n\t\t");;
                if(new FaceFilters(imgSource).notEqualExp(new FaceValue("")) && new FaceFilters(imgSource).notEqualExp(new FaceValue("/"))){
                    templateSB.append("\n\t\t\tbackground-image:url( ");;
                    templateSB.append(imgSource);;
                    templateSB.append(" );\n\t\t\t");;
                    if(new FaceFilters(new FaceValue(modelImg.get("position"))).notEqualExp(new FaceValue(""))){
                        templateSB.append("\n\t\t\t\tbackground-position: ");;
                        templateSB.append(new FaceValue(modelImg.get("position")));;
                        templateSB.append(";\n\t\t\t");;
                    }
                    templateSB.append("\n\t\t\t");;
                    if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue(""))){
                        templateSB.append("\n\t\t\t\t");;
                        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("tile"))){
                            templateSB.append("\n\t\t\t\t\tbackground-repeat: no-repeat;\n\t\t\t\t");;
                        }
                        templateSB.append("\n\t\t\t\t");;
                        if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fill"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: cover;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fit"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: contain;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("stretch"))){
                            templateSB.append("\n\t\t\t\t\tbackground-size: 100% 100%;\n\t\t\t\t");;
                        }else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("tile"))){
                            templateSB.append("\n\t\t\t\t\tbackground-repeat: repeat;\n\t\t\t\t\t");;
                            if(new FaceValue(modelImg.get("percentage")).parseBooleanValue()&&new FaceFilters(new FaceValue(modelImg.get("percentage"))).notEqualExp(new FaceValue(""))){
                                templateSB.append("\n\t\t\t\t\t\tbackground-size: ");;
                                templateSB.append(new FaceValue(modelImg.get("percentage")));;
                                templateSB.append("%;\n\t\t\t\t\t");;
                            }
                            templateSB.append("\n\t\t\t\t");;
                        }
                        templateSB.append("\n\t\t\t");;
                    }
                    templateSB.append("\n\t\t");;
                }
                templateSB.append("\n\t");;
            }
            templateSB.append("\n\n");;
        }
        $currentFile = "";
        ctx.put("modelImg", modelImg);
        ctx.put("imgSource", imgSource);
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }
    private String $inc_$_contentpluginborder_zs__7_14(Map <String, FaceValue> ctx) {
    
        FaceValue model = ctx.containsKey("model")?ctx.get("model"):new FaceValue();
        $currentFile = "content-plugin-border";
        $includeDepth++;
        if($includeDepth > 50) {
            String tmp = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + tmp;
        }
        StringBuilder templateSB = new StringBuilder();
        if(model.parseBooleanValue()){
            templateSB.append("\n\n\t");;
            if(new FaceValue(model.get("color")).parseBooleanValue()&&new FaceValue(model.get("thickness")).parseBooleanValue()){
                templateSB.append("\n\t\tborder-color:");;
                templateSB.append(new FaceValue(model.get("color")));;
                templateSB.append(";\n\t\tborder-style:solid;\n\t\tborder-width:");;
                templateSB.append(new FaceValue(model.get("thickness")));;
                templateSB.append(";\n\t");;
            }
            templateSB.append("\n\n");;
        }
        $currentFile = "";
        ctx.put("model", model);
        $includeDepth--;
        return templateSB.toString();
    }
}
