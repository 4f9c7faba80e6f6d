// Stand-in for the banner sizes of the Google ads SDK.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
