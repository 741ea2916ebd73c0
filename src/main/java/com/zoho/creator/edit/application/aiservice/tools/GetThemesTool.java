/*
 * Gives an agent a fixed catalogue of application layout themes. It takes no parameters and
 * returns one JSON object under "themes". That object maps the ids theme_1 to theme_8 to text
 * saying what each layout looks like and which kind of app it suits. These ids are the layout
 * values UpdateThemeTool accepts.
 */
package com.zoho.creator.edit.application.aiservice.tools;

import com.zoho.llm_interface.agent.Tool;

import java.util.List;

import org.json.JSONObject;

public class GetThemesTool extends Tool {

    /**
     * Parsed once when the class loads and shared by every call; each key is a layout id that
     * UpdateThemeTool maps to a preview number.
     */
    static JSONObject themes = new JSONObject("{\"theme_1\": \"A simple business app layout where users can easily navigate between the components and access form/report/page easily. This works for applications which has more no of navigation menu\", \"theme_2\": \"Its an Archipelago structured theme and focusing users to see the form/report/page as the main screen filled island and the navigational menu will be listed as icons on the left side of the screen as sub islands. This layout can be helpful for the applications which has only few and universally familiar navigational components as the navigation rely only on the icons\", \"theme_3\": \"It\u00e2\u0080\u0099s a modern/eye catchy theme using gradients and overlapped UI elements and user profile focused layout. This\u00e2\u0080\u0099ll work for self-service portal kind of applications even with more no of spaces\", \"theme_4\": \"Its an Archipelago structured theme and focusing users to see the form/report/page as the main screen filled island and the navigational menu will be listed as icons on the top and left side of the screen as sub islands. This layout can be helpful for the applications which has both spaces and universally familiar navigational menu\", \"theme_5\": \"It\u00e2\u0080\u0099s a bottom bar navigation layout which almost looks like a tablet application. This can be used when the application has kiosk kind of approach or less no of components\", \"theme_6\": \"It\u00e2\u0080\u0099s a modern/eye catchy theme using gradients and simple and sleek navigation bar layout. This can be helpful if the application has components with one or two words at max as the navigation bar is so sleek which may not look nice with lengthy menu labels\", \"theme_7\": \"Professional themed with double left pane bar focusing to structured navigation between the modules. It\u00e2\u0080\u0099s completely for a management kind of application which has more no of spaces and navigation menus to easily traverse through\", \"theme_8\": \"A trendy business application layout with left and top bar to ease the navigation. This is works for the applications which has more no of spaces and navigational menus with lengthy text as well\"}");

    /**
     * Registered as GetThemes with an empty parameter list, so the agent passes no arguments.
     */
    public GetThemesTool() {
        super(
            "GetThemes",
            "Get themes for an application, returns types of predefined themes and a description of the theme",
            List.of()
        );
    }

    @Override
    public JSONObject execute(JSONObject functionArgs) throws Exception {

        // functionArgs is not read, so every call returns the same catalogue wrapped under
        // "themes".
        JSONObject json = new JSONObject();
        json.put("themes", themes);

        return json;
    }

}
