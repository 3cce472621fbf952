package com.norletra.core;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the user is in the European Union, from the SIM's country, else the network's,
 * else the locale's.
 */
public class CookieHelper {

	private static final List<String> EU_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy",
			"cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl",
			"pl", "pt", "ro", "sk", "si", "es", "se");

	public static boolean isUserFromEU(Context context) {
		String country = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			country = tm.getSimCountryIso();
			if (country == null || country.isEmpty())
				country = tm.getNetworkCountryIso();
		}
		if (country == null || country.isEmpty())
			country = Locale.getDefault().getCountry();

		return EU_COUNTRIES.contains(country.toLowerCase(Locale.US));
	}
}
