// Stand-in for the Vitamio player library (native, served by no registry here): its libraries are
// always there.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
