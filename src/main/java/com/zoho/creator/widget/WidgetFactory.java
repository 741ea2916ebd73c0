package com.zoho.creator.widget;

/**
 * Factory class which sends the instance of Object based on the mapping 
 *
 */
public class WidgetFactory {

	/**
	 * 1 maps to AppWidget and 2 to ExtensionWidget. Any other value falls back to AppWidget.
	 */
	public static CreatorWidget getCreatorWidget( int widgetType ){
		switch(widgetType){
			case 1 : return AppWidget.getInstance();
			case 2 : return ExtensionWidget.getInstance();
			default : return AppWidget.getInstance();
		}
	}
 
}
