/*
 * Maps each FormatterType to one formatter that the private enum creates during its own
 * initialisation, so every request for a type gets back that same object. getInstance delegates to
 * a linear scan over the enum constants, and a type with no matching constant, null included,
 * raises IllegalArgumentException.
 */
package com.zoho.creator.live.report.data;

public class FormatterFactory {
	
	public static enum FormatterType {
		REPORT, API, EXPORT
	}
	
	private enum FormatterInstance {
		ReportFormatter (FormatterType.REPORT, new ReportFormatter()),
		APIFormatter (FormatterType.API, new APIFormatter()),
		ExportFormatter (FormatterType.EXPORT, new ExportFormatter());
		
		private FormatterType formatterType;
		private Formatter formatter;
		
		FormatterInstance(FormatterType formatterType, Formatter formatter) {
			this.formatterType  = formatterType;
			this.formatter = formatter;
		}
		
		public static Formatter getFormatter(FormatterType formatterType) {
			for(FormatterInstance formatter : FormatterInstance.values()) {
				if (formatter.formatterType == formatterType)
					return formatter.formatter;
			}
			throw new IllegalArgumentException("Invalid Formatter Type : " + formatterType);
		}
	}
	
	public static Formatter getInstance(FormatterType formatterType) {
		return FormatterInstance.getFormatter(formatterType);
	}
}
