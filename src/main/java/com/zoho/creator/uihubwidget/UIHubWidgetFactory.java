/*
 * Maps a widget type to a builder; the switch has only a default branch, so every type yields
 * UIHubAppWidget.
 */
package com.zoho.creator.uihubwidget;

public class UIHubWidgetFactory {

	public static UIHubWidget getUIHubWidget(int widgetType) {
		
		UIHubWidget uiHubWidget;
		
		switch (widgetType) {
		default:
			uiHubWidget = UIHubAppWidget.getInstance();
			break;
		}
		
		return uiHubWidget;
	}
	
}
