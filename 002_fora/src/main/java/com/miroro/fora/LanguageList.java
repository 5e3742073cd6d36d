/*
 * Builds parallel arrays with one slot per code from Locale.getISOLanguages, in that order, so
 * index i in labels, locales and englishNames names the same language.
 */
package com.miroro.fora;

import java.util.Locale;

public final class LanguageList {
	
	// - - -   public class members   - - -
	public String[] labels;
	public Locale[] locales;
	
	
	// - - -   private class members   - - -
	private String[] englishNames;
	
	
	// - - -   constructor   - - -

	public LanguageList() {
		loadLanguages();
		}
	
	
	// - - -   methods   - - -
	
	private void loadLanguages() {
		String[] languageStrings = Locale.getISOLanguages();
		locales = new Locale[languageStrings.length];
		englishNames = new String[languageStrings.length];
		labels = new String[languageStrings.length];
		
		for (int i = 0; i < languageStrings.length; i++) {
			Locale currentLocale = new Locale(languageStrings[i]);
			locales[i] = currentLocale;
			// getDisplayName() uses the default locale, not English.
			englishNames[i] = currentLocale.getDisplayName();
			// Name in the language itself plus its English name, e.g. "Deutsch (German)" for "de",
			// given the runtime's locale data.
			labels[i] = currentLocale.getDisplayLanguage(currentLocale) + " (" + currentLocale.getDisplayLanguage(Locale.ENGLISH) + ")";
			}
		}
	
	
	/**
	 * Compares language only, so Locale("en", "US") finds the "en" slot; returns -1 when nothing
	 * matches.
	 */
	public final int indexOfLocale(Locale locale) {
		int index = -1;
		
		for (int i = 0; i < locales.length; i++) {
			Locale currentLocale = locales[i];
			
			if (currentLocale.getLanguage().equals(locale.getLanguage())) {
				index = i;
				break;
				}
			}
	
		return index;
		}
	
	}
