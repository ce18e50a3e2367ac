// Stand-in for the AdMob SDK's AdRequest (not served by any registry here): an empty ad request.
package com.google.ads;

public class AdRequest {
}
