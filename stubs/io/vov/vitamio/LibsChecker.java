// Stand-in for the Vitamio player library (native, served by no registry here): its libraries are
// there unless a test sets unpacked to false, as on a first launch, when the check fails.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean unpacked = true;

	public static boolean checkVitamioLibs(Activity activity) {
		return unpacked;
	}
}
