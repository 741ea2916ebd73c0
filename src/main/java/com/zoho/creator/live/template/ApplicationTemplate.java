/*
 * Renders the application shell from the application folder and owns three part templates for the
 * header, menubar and footer. The parts are inner classes that read the outer TEMPLATE_PATH, so
 * all four files load from the same folder. Each part renders separately through the shared render
 * methods.
 */
package com.zoho.creator.live.template;

public class ApplicationTemplate extends CreatorTemplate {
	
	/**
	 * Each shell instance builds its own part templates, and the getters return these same objects
	 * on every call.
	 */
	private Header header = new Header();
	private Menubar menubar = new Menubar();
	private Footer footer = new Footer();
	
	
	
	private static final String TEMPLATE_PATH = "application";

	 ApplicationTemplate() {
	}
			
	public static ApplicationTemplate getTemplate(){
		return new ApplicationTemplate();
	}
	
	@Override
	protected String getTemplatePath() {
		return TEMPLATE_PATH;
	}

	@Override
	protected String getTemplateFile() {
		return "application.ftl";
	}

	public Header getHeader() {
		return header;
	}

	public Footer getFooter() {
		return footer;
	}

	public Menubar getMenubar() {
		return menubar;
	}
	
	private class Header extends CreatorTemplate {

		@Override
		protected String getTemplatePath() {
			return TEMPLATE_PATH;
		}

		@Override
		protected String getTemplateFile() {
			return "header.ftl";
		}
		
	}
	
	private class Menubar extends CreatorTemplate {

		@Override
		protected String getTemplatePath() {
			return TEMPLATE_PATH;
		}

		@Override
		protected String getTemplateFile() {
			return "menubar.ftl";
		}
		
	}
	
	private class Footer extends CreatorTemplate {

		@Override
		protected String getTemplatePath() {
			return TEMPLATE_PATH;
		}

		@Override
		protected String getTemplateFile() {
			return "footer.ftl";
		}
		
	}
	
}
