// Stand-in for an ad request of the Google ads SDK: it asks for nothing.
package com.google.ads;

public class AdRequest {
}
