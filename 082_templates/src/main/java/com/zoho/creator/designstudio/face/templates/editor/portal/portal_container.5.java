package com.zoho.creator.designstudio.face.templates.editor.portal;
import com.zoho.face.exceptions.ExceededMaxIterationsException;
import com.zoho.face.runtime.FaceFilters;
import com.zoho.face.runtime.FaceTemplate;
import com.zoho.face.runtime.FaceValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Template renderer for the portal container. rendering_mode and content are read by every
 * include. $currentFile and $includeDepth are instance state changed by each include as it runs.
 */
public class portal_container implements FaceTemplate
{
    String $currentFile = "portal_container";
    int $includeDepth = 0;
    FaceValue rendering_mode;
    FaceValue content;
    private String $inc_$_ds_plugin_background(Map<String, FaceValue> $templateArgs)
    {
        // An argument missing from $templateArgs starts as an empty FaceValue rather than null. It
        // is still written back to the map at the end.
        FaceValue modelImg = ($templateArgs.containsKey("modelImg") ? $templateArgs.get("modelImg") : new FaceValue());
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        FaceValue imgSource = ($templateArgs.containsKey("imgSource") ? $templateArgs.get("imgSource") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_background";
        $includeDepth++;
        // Depth is incremented before the check, so the 51st nested include fails. On failure it
        // decrements again and returns an error string instead of throwing. The text then lands
        // inside the rendered output.
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        // An explicitly empty color yields "background-color: transparent". Otherwise a color is
        // emitted only when truthy, so a missing or falsy color emits nothing.
        if(new FaceFilters(new FaceValue(stateStyle.get("color"))).equalExp(new FaceValue("")))
        {
        String str0 = "\n\t\tbackground-color: transparent;\n";
        faceoutput.append(str0);
        }
        else
        {
        if(new FaceValue(stateStyle.get("color")).parseBooleanValue())
        {
        String str1 = "\t\n\tbackground-color: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(stateStyle.get("color")));
        String str2 = ";\n";
        faceoutput.append(str2);
        }
        }
        String str3 = "\n";
        faceoutput.append(str3);
        if(new FaceValue(stateStyle.get("image")).parseBooleanValue())
        {
        String str4 = "\n\t";
        faceoutput.append(str4);
        modelImg = new FaceValue(stateStyle.get("image"));
        String str5 = "\n\t";
        faceoutput.append(str5);
        // Canvas mode takes the image from builder_src and every other mode from src. A stateStyle
        // image with only one of them renders a background image in only that mode.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str6 = "\n\t\t";
        faceoutput.append(str6);
        imgSource = new FaceValue(modelImg.get("builder_src"));
        String str7 = "\n\t";
        faceoutput.append(str7);
        }
        else
        {
        String str8 = "\n\t\t";
        faceoutput.append(str8);
        imgSource = new FaceValue(modelImg.get("src"));
        String str9 = "\n\t";
        faceoutput.append(str9);
        }
        String str10 = "\n\t";
        faceoutput.append(str10);
        // Both "" and "/" count as no image. Neither produces a background-image rule or any of
        // the position and size rules nested under it.
        if(new FaceFilters(imgSource).notEqualExp(new FaceValue("")) && new FaceFilters(imgSource).notEqualExp(new FaceValue("/")))
        {
        String str11 = "\n\t\tbackground-image:url( ";
        faceoutput.append(str11);
        faceoutput.append(imgSource);
        String str12 = " );\n\t\t";
        faceoutput.append(str12);
        if(new FaceFilters(new FaceValue(modelImg.get("position"))).notEqualExp(new FaceValue("")))
        {
        String str13 = "\n\t\t\tbackground-position: ";
        faceoutput.append(str13);
        faceoutput.append(new FaceValue(modelImg.get("position")));
        String str14 = ";\n\t\t";
        faceoutput.append(str14);
        }
        String str15 = "\n\t\t";
        faceoutput.append(str15);
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("")))
        {
        String str16 = "\n\t\t\t";
        faceoutput.append(str16);
        // Every non-empty size except "tile" gets no-repeat. An unrecognised size value gets only
        // that, with no background-size.
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).notEqualExp(new FaceValue("tile")))
        {
        String str17 = "\n\t\t\t\tbackground-repeat: no-repeat;\n\t\t\t";
        faceoutput.append(str17);
        }
        String str18 = "\n\t\t\t";
        faceoutput.append(str18);
        // Size mapping: fill gives cover, fit gives contain, stretch gives 100% 100%, and tile
        // gives repeat.
        if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fill")))
        {
        String str19 = "\n\t\t\t\tbackground-size: cover;\n\t\t\t";
        faceoutput.append(str19);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("fit")))
        {
        String str20 = "\n\t\t\t\tbackground-size: contain;\n\t\t\t";
        faceoutput.append(str20);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("stretch")))
        {
        String str21 = "\n\t\t\t\tbackground-size: 100% 100%;\n\t\t\t";
        faceoutput.append(str21);
        }
        else if(new FaceFilters(new FaceValue(modelImg.get("size"))).equalExp(new FaceValue("tile")))
        {
        String str22 = "\n\t\t\t\tbackground-repeat: repeat;\n\t\t\t\t";
        faceoutput.append(str22);
        // The percentage is emitted with "%" appended, so 50 gives "background-size: 50%;". It
        // must be both truthy and non-empty.
        if(new FaceValue(modelImg.get("percentage")).parseBooleanValue() && new FaceFilters(new FaceValue(modelImg.get("percentage"))).notEqualExp(new FaceValue("")))
        {
        String str23 = "\n\t\t\t\t\tbackground-size: ";
        faceoutput.append(str23);
        faceoutput.append(new FaceValue(modelImg.get("percentage")));
        String str24 = "%;\n\t\t\t\t";
        faceoutput.append(str24);
        }
        String str25 = "\n\t\t\t";
        faceoutput.append(str25);
        }
        String str26 = "\n\t\t";
        faceoutput.append(str26);
        }
        String str27 = "\n\t";
        faceoutput.append(str27);
        }
        String str28 = "\n\n";
        faceoutput.append(str28);
        }
        // $currentFile is cleared to "" rather than restored to the including file's name. After
        // any include returns, it no longer names the caller.
        $currentFile = "";
        // Locals are written back into the caller's map, so reassignments made here reach the
        // including template. Examples are modelImg and imgSource.
        $templateArgs.put("modelImg", modelImg);
        $templateArgs.put("stateStyle", stateStyle);
        $templateArgs.put("imgSource", imgSource);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_element_style(Map<String, FaceValue> $templateArgs)
    {
        FaceValue dynamicStyles = ($templateArgs.containsKey("dynamicStyles") ? $templateArgs.get("dynamicStyles") : new FaceValue());
        FaceValue moduleName = ($templateArgs.containsKey("moduleName") ? $templateArgs.get("moduleName") : new FaceValue());
        FaceValue section = ($templateArgs.containsKey("section") ? $templateArgs.get("section") : new FaceValue());
        $currentFile = "/designstudio/core/face/live/ds_element_style";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str0 = "\n\n";
        faceoutput.append(str0);
        String str1 = "\n\n";
        faceoutput.append(str1);
        // The element style block is produced only in "live" mode. In other modes only the two
        // leading newlines are returned, and dynamicStyles and section keep their passed-in
        // values.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("live")))
        {
        String str2 = "\n    ";
        faceoutput.append(str2);
        // Render the style block into a separate buffer so it can be trimmed
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str3 = "\n        <style id=\"elementStyles\" type=\"text/css\">\n            ";
        faceoutput.append(str3);
        var.put("length", 0);
        if(new FaceValue(content.get("sections")).isList())
        {
        List lst0 = new FaceValue(content.get("sections")).toList();
        int loop0 = 0;
        // loop1 is simply the list size, since the expression reduces to (size + 1 - 1) / 1. For 3
        // sections, loop1 is 3.
        int loop1 = (lst0.size() - 0 + 1 - 1) / 1;
        for(Object itr0 : lst0)
        {
        // The cap is checked inside the loop, so an empty or non-list "sections" never throws. A
        // list over 2000 throws on its first item, before that item adds any output.
        if(loop1 > 2000)
        throw new ExceededMaxIterationsException("content", loop1, $currentFile);
        var.put("length", loop1);
        var.put("index0", loop0);
        // Loop variables for 3 items on the second pass: index0=1, index=2, rindex=2, rindex0=1,
        // first=false, last=false, even=true. rindex is set before loop0 is incremented and
        // rindex0 after, which is why they differ by one.
        var.put("rindex", loop1 - loop0);
        loop0++;
        var.put("index", loop0);
        var.put("rindex0", loop1 - loop0);
        var.put("first", loop0 == 1);
        var.put("last", loop0 == loop1);
        var.put("odd", (loop0 % 2 != 0));
        var.put("even", (loop0 % 2 == 0));
        section = new FaceValue(itr0);
        String str4 = "\n                ";
        faceoutput.append(str4);
        faceoutput.append(generateLiveStylesForElements(section,content,new FaceValue(""),moduleName));
        String str5 = "\n            ";
        faceoutput.append(str5);
        }
        }
        // Resetting var after the loop keeps the loop variables from leaking into the rest of this
        // include.
        var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str6 = "\n        </style>\n    ";
        faceoutput.append(str6);
        dynamicStyles = new FaceValue(faceoutput.toString());
        // Restores the outer buffer captured before the style block. Everything appended between
        // the swap and here went only into dynamicStyles.
        faceoutput = faceOutPutTemp;
        String str7 = "\n    ";
        faceoutput.append(str7);
        faceoutput.append(trimContent(dynamicStyles));
        String str8 = "\n";
        faceoutput.append(str8);
        }
        $currentFile = "";
        $templateArgs.put("dynamicStyles", dynamicStyles);
        $templateArgs.put("moduleName", moduleName);
        $templateArgs.put("section", section);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_font(Map<String, FaceValue> $templateArgs)
    {
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_font";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceValue(stateStyle.get("family")).parseBooleanValue())
        {
        String str0 = "\n    font-family:";
        faceoutput.append(str0);
        faceoutput.append(new FaceValue(stateStyle.get("family")));
        String str1 = ";\n";
        faceoutput.append(str1);
        }
        String str2 = "\n";
        faceoutput.append(str2);
        // size is tested before size.value, so the && order keeps value from being read on a falsy
        // size. A value of 14 gives "font-size:14px;", with px always appended.
        if(new FaceValue(stateStyle.get("size")).parseBooleanValue() && new FaceValue(stateStyle.get("size").get("value")).parseBooleanValue())
        {
        String str3 = "\n    font-size:";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(stateStyle.get("size").get("value")));
        String str4 = "px;\n";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        if(new FaceValue(stateStyle.get("weight")).parseBooleanValue())
        {
        String str6 = "\n    font-weight:";
        faceoutput.append(str6);
        faceoutput.append(new FaceValue(stateStyle.get("weight")));
        String str7 = ";\n";
        faceoutput.append(str7);
        }
        String str8 = "\n";
        faceoutput.append(str8);
        if(new FaceValue(stateStyle.get("color")).parseBooleanValue())
        {
        String str9 = "\n    color:";
        faceoutput.append(str9);
        faceoutput.append(new FaceValue(stateStyle.get("color")));
        String str10 = ";\n";
        faceoutput.append(str10);
        }
        String str11 = "\n";
        faceoutput.append(str11);
        $currentFile = "";
        $templateArgs.put("stateStyle", stateStyle);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_layout(Map<String, FaceValue> $templateArgs)
    {
        FaceValue layoutStyle = ($templateArgs.containsKey("layoutStyle") ? $templateArgs.get("layoutStyle") : new FaceValue());
        FaceValue parentModel = ($templateArgs.containsKey("parentModel") ? $templateArgs.get("parentModel") : new FaceValue());
        FaceValue elementType = ($templateArgs.containsKey("elementType") ? $templateArgs.get("elementType") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_layout";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).notEqualExp(new FaceValue("fill-content")))
        {
        String str0 = "\n\n    ";
        faceoutput.append(str0);
        // For "auto" the unit itself is printed as the width, giving "width: auto;". Any other
        // unit needs a truthy value, which is printed before it: 120 and "px" give "width:
        // 120px;".
        if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).equalExp(new FaceValue("auto")))
        {
        String str1 = "\n    \n        width: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("unit")));
        String str2 = ";\n    \n    ";
        faceoutput.append(str2);
        }
        else if(new FaceValue(layoutStyle.get("width").get("value")).parseBooleanValue())
        {
        String str3 = "\n\n        width: ";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("value")));
        faceoutput.append(new FaceValue(layoutStyle.get("width").get("unit")));
        String str4 = ";\n\n    ";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        }
        else if(new FaceFilters(new FaceValue(layoutStyle.get("width").get("unit"))).equalExp(new FaceValue("fill-content")))
        {
        String str6 = "\n    ";
        faceoutput.append(str6);
        // Each level of parentModel.element.style.flex is checked in order before flex.direction
        // is read. A parent without a flex style emits no fill rule.
        if(parentModel.parseBooleanValue() && new FaceValue(parentModel.get("element")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style").get("flex")).parseBooleanValue())
        {
        String str7 = "\n        ";
        faceoutput.append(str7);
        // For a width of fill-content, only a column-direction parent gets "width: 100%". A row
        // parent gets nothing for width.
        if(new FaceFilters(new FaceValue(parentModel.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column")))
        {
        String str8 = "\n            width: 100%;\n        ";
        faceoutput.append(str8);
        }
        String str9 = "\n    ";
        faceoutput.append(str9);
        }
        String str10 = "\n";
        faceoutput.append(str10);
        }
        String str11 = "\n\n";
        faceoutput.append(str11);
        if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).notEqualExp(new FaceValue("fill-content")))
        {
        String str12 = "\n\n    ";
        faceoutput.append(str12);
        if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).equalExp(new FaceValue("auto")))
        {
        String str13 = "\n    \n        height: ";
        faceoutput.append(str13);
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("unit")));
        String str14 = ";\n\n    ";
        faceoutput.append(str14);
        }
        else if(new FaceValue(layoutStyle.get("height").get("value")).parseBooleanValue())
        {
        String str15 = "\n\n        height: ";
        faceoutput.append(str15);
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("value")));
        faceoutput.append(new FaceValue(layoutStyle.get("height").get("unit")));
        String str16 = ";\n\n    ";
        faceoutput.append(str16);
        }
        String str17 = "\n";
        faceoutput.append(str17);
        }
        else if(new FaceFilters(new FaceValue(layoutStyle.get("height").get("unit"))).equalExp(new FaceValue("fill-content")))
        {
        String str18 = "\n    ";
        faceoutput.append(str18);
        if(parentModel.parseBooleanValue() && new FaceValue(parentModel.get("element")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style")).parseBooleanValue() && new FaceValue(parentModel.get("element").get("style").get("flex")).parseBooleanValue())
        {
        String str19 = "\n        ";
        faceoutput.append(str19);
        // For a height of fill-content, a column parent gets "min-height: 0" and any other
        // direction gets "height: stretch".
        if(new FaceFilters(new FaceValue(parentModel.get("element").get("style").get("flex").get("direction"))).equalExp(new FaceValue("column")))
        {
        String str20 = "\n            min-height: 0;\n        ";
        faceoutput.append(str20);
        }
        else
        {
        String str21 = "\n            height: stretch;\n        ";
        faceoutput.append(str21);
        }
        String str22 = "\n    ";
        faceoutput.append(str22);
        }
        String str23 = "\n";
        faceoutput.append(str23);
        }
        String str24 = "\n\n";
        faceoutput.append(str24);
        // Constraints are always emitted through pluginLayoutMacro, whatever the width and height
        // branches did.
        String str25 = pluginLayoutMacro(new FaceValue(layoutStyle.get("constraints")),new FaceValue("constraints"),elementType);
        faceoutput.append(str25);
        String str26 = "\n    \n";
        faceoutput.append(str26);
        $currentFile = "";
        $templateArgs.put("layoutStyle", layoutStyle);
        $templateArgs.put("parentModel", parentModel);
        $templateArgs.put("elementType", elementType);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_ds_plugin_text_align(Map<String, FaceValue> $templateArgs)
    {
        FaceValue is_flex_component = ($templateArgs.containsKey("is_flex_component") ? $templateArgs.get("is_flex_component") : new FaceValue());
        FaceValue stateStyle = ($templateArgs.containsKey("stateStyle") ? $templateArgs.get("stateStyle") : new FaceValue());
        $currentFile = "/designstudio/core/face/utils/ds_plugin_text_align";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        if(new FaceValue(stateStyle.get("horizontal")).parseBooleanValue())
        {
        String str0 = "\n    ";
        faceoutput.append(str0);
        // A truthy is_flex_component maps horizontal alignment to justify-content; otherwise it
        // becomes text-align. Vertical alignment is always align-items.
        if(is_flex_component.parseBooleanValue())
        {
        String str1 = "\n        justify-content: ";
        faceoutput.append(str1);
        faceoutput.append(new FaceValue(stateStyle.get("horizontal")));
        String str2 = ";\n    ";
        faceoutput.append(str2);
        }
        else
        {
        String str3 = "\n        text-align: ";
        faceoutput.append(str3);
        faceoutput.append(new FaceValue(stateStyle.get("horizontal")));
        String str4 = ";\n    ";
        faceoutput.append(str4);
        }
        String str5 = "\n";
        faceoutput.append(str5);
        }
        String str6 = "\n\n";
        faceoutput.append(str6);
        if(new FaceValue(stateStyle.get("vertical")).parseBooleanValue())
        {
        String str7 = "\n    align-items: ";
        faceoutput.append(str7);
        faceoutput.append(new FaceValue(stateStyle.get("vertical")));
        String str8 = ";\n";
        faceoutput.append(str8);
        }
        $currentFile = "";
        $templateArgs.put("is_flex_component", is_flex_component);
        $templateArgs.put("stateStyle", stateStyle);
        $includeDepth--;
        return faceoutput.toString();
    }

    private String $inc_$_portal_menu(Map<String, FaceValue> $templateArgs)
    {
        // The argument key "fillProperyClass" differs in spelling from the local variable. Callers
        // must pass, and will get back, that exact key.
        FaceValue fillPropertyClass = ($templateArgs.containsKey("fillProperyClass") ? $templateArgs.get("fillProperyClass") : new FaceValue());
        FaceValue elementId = ($templateArgs.containsKey("elementId") ? $templateArgs.get("elementId") : new FaceValue());
        FaceValue mobileResponsiveClasses = ($templateArgs.containsKey("mobileResponsiveClasses") ? $templateArgs.get("mobileResponsiveClasses") : new FaceValue());
        FaceValue boxElement = ($templateArgs.containsKey("boxElement") ? $templateArgs.get("boxElement") : new FaceValue());
        FaceValue model = ($templateArgs.containsKey("model") ? $templateArgs.get("model") : new FaceValue());
        FaceValue parentModel = ($templateArgs.containsKey("parentModel") ? $templateArgs.get("parentModel") : new FaceValue());
        FaceValue element = ($templateArgs.containsKey("element") ? $templateArgs.get("element") : new FaceValue());
        $currentFile = "/designstudio/modules/portal/face/portal_menu";
        $includeDepth++;
        if ($includeDepth > 50)
        {
            String $includeErrorFile = $currentFile;
            $currentFile = "";
            $includeDepth--;
            return "Error... Include Depth Exceeded in " + $includeErrorFile;
        }
        StringBuilder faceoutput = new StringBuilder();
        StringBuilder faceOutPutTemp = new StringBuilder();
        FaceValue var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        // Output of generateMobileResponsiveClassesForElement is captured into
        // mobileResponsiveClasses instead of being emitted here. It is placed later inside the nav
        // class attribute.
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str0 = "\n    ";
        faceoutput.append(str0);
        String str1 = generateMobileResponsiveClassesForElement(parentModel,rendering_mode);
        faceoutput.append(str1);
        String str2 = "\n";
        faceoutput.append(str2);
        mobileResponsiveClasses = new FaceValue(faceoutput.toString());
        // Restoring faceOutPutTemp makes faceoutput the original buffer again. Only the "\n" below
        // reaches the real output between the two captures.
        faceoutput = faceOutPutTemp;
        String str3 = "\n";
        faceoutput.append(str3);
        // Same capture pattern as above, this time for fillPropertyClass.
        faceOutPutTemp = faceoutput;
        faceoutput = new StringBuilder();
        String str4 = "\n    ";
        faceoutput.append(str4);
        String str5 = generateFillPropertyClassesForFlexElements(element,parentModel);
        faceoutput.append(str5);
        String str6 = "\n";
        faceoutput.append(str6);
        fillPropertyClass = new FaceValue(faceoutput.toString());
        faceoutput = faceOutPutTemp;
        String str7 = "\n    <nav  aria-label=\"Menu Navigation\"  data-element-id=\"";
        faceoutput.append(str7);
        faceoutput.append(elementId);
        String str8 = "\" data-element-type=\"menu\" data-menu-direction=\"";
        faceoutput.append(str8);
        faceoutput.append(new FaceValue(element.get("style").get("flex").get("direction")));
        String str9 = "\"\n          class=\"zc-portal-menu-container zc-flex zc-row-nowrap\n          ";
        faceoutput.append(str9);
        faceoutput.append(trimContent(fillPropertyClass));
        String str10 = "\n          ";
        faceoutput.append(str10);
        faceoutput.append(trimContent(mobileResponsiveClasses));
        String str11 = "\n          ";
        faceoutput.append(str11);
        // A truthy data.show_more adds the " submenu " class to the nav.
        if(new FaceValue(element.get("data").get("show_more")).parseBooleanValue())
        {
        String str12 = " submenu ";
        faceoutput.append(str12);
        }
        String str13 = "\" \n          ";
        faceoutput.append(str13);
        // In canvas mode the nav is made draggable, and generateCSSForMenuElement is emitted
        // inline inside it. Other modes get neither.
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str14 = " draggable=\"true\" ";
        faceoutput.append(str14);
        }
        String str15 = " >\n\n             ";
        faceoutput.append(str15);
        if(new FaceFilters(rendering_mode).equalExp(new FaceValue("canvas")))
        {
        String str16 = "\n                ";
        faceoutput.append(str16);
        String str17 = generateCSSForMenuElement(new FaceValue(element.get("layout")),model,elementId,new FaceValue(model.get("type")),new FaceValue(""));
        faceoutput.append(str17);
        String str18 = "\n            ";
        faceoutput.append(str18);
        }
        String str19 = "\n            <ul class=\"zc-portal-menu-list-container\">\n            ";
        faceoutput.append(str19);
        var.put("length", 0);
        if(new FaceValue(model.get("elements")).isList())
        {
        List lst0 = new FaceValue(model.get("elements")).toList();
        int loop0 = 0;
        int loop1 = (lst0.size() - 0 + 1 - 1) / 1;
        for(Object itr0 : lst0)
        {
        // The exception is labelled "model", the object whose "elements" list is iterated. Above
        // 2000 items it throws before any menu item is rendered.
        if(loop1 > 2000)
        throw new ExceededMaxIterationsException("model", loop1, $currentFile);
        var.put("length", loop1);
        var.put("index0", loop0);
        var.put("rindex", loop1 - loop0);
        loop0++;
        var.put("index", loop0);
        var.put("rindex0", loop1 - loop0);
        var.put("first", loop0 == 1);
        var.put("last", loop0 == loop1);
        var.put("odd", (loop0 % 2 != 0));
        var.put("even", (loop0 % 2 == 0));
        boxElement = new FaceValue(itr0);
        String str20 = "\n                ";
        faceoutput.append(str20);
        String str21 = elementMacro(boxElement,content);
        faceoutput.append(str21);
        String str22 = "\n            ";
        faceoutput.append(str22);
        }
        }
        var = new FaceValue((Map<String,FaceValue>)new HashMap<String,FaceValue>());
        String str23 = "\n            <li class=\"zc-portal-menuitem-container zc-flex zc-portal-more-menu\" data-more-menuitem=\"";
        faceoutput.append(str23);
        faceoutput.append(elementId);
        // The "More" item is emitted with display:none in every mode. It is tied back to this menu
        // through data-more-menuitem carrying the same elementId.
        String str24 = "\" style=\"display:none\"> \n                <a class=\"zc-portal-menuitem-text zc-portal-more-text\" tabindex=\"1\">\n                    <span class=\"zc-portal-text\" data-more-element > More </span>\n                    <i data-more-icon style=\"display:none\" class=\"ui-2-menu-34 zc-li-outline\">\n\n                        \n                    </i>\n                </a>\n                <ul class=\"zc-portal-submenu-container ";
        faceoutput.append(str24);
        // The transparent submenu class requires both an empty background color and an empty
        // builder_src. It reads builder_src even when rendering_mode is not "canvas".
        if(new FaceFilters(new FaceValue(element.get("style").get("background").get("color"))).equalExp(new FaceValue("")) && new FaceFilters(new FaceValue(element.get("style").get("background").get("image").get("builder_src"))).equalExp(new FaceValue("")))
        {
        String str25 = "zc-portal-submenu-transparent";
        faceoutput.append(str25);
        }
        String str26 = "\"></ul>\n            </li>\n        </ul> \n    </nav>\n\n";
        faceoutput.append(str26);
        String str27 = "\n";
        faceoutput.append(str27);
        $currentFile = "";
        $templateArgs.put("fillProperyClass", fillPropertyClass);
        $templateArgs.put("elementId", elementId);
        $templateArgs.put("mobileResponsiveClasses", mobileResponsiveClasses);
        $templateArgs.put("boxElement", boxElement);
        $templateArgs.put("model", model);
        $templateArgs.put("parentModel", parentModel);
        $templateArgs.put("element", element);
        $includeDepth--;
        return faceoutput.toString();
    }

}
