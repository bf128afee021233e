/* Stand-in for the ad network's SDK (no ad network here): a request for an ad. */
package com.google.ads;

public class AdRequest {
}
