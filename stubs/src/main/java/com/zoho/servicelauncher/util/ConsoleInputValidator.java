// Stand-in for the maker's ConsoleInputValidator (com.zoho.servicelauncher.util).
package com.zoho.servicelauncher.util;

public class ConsoleInputValidator {
}
