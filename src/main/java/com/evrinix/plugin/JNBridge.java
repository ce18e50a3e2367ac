/*
 * Gives Unity scripts plain instance methods, each forwarding to the Heyzap ads SDK or to the
 * activity from UnityPlayerActivity.getInstance. Every call assumes onCreate has already stored
 * that activity. AdsSdkInitialize starts ads and Appboy together, so Appboy sessions and refreshes
 * begin only after it runs.
 */
package com.evrinix.plugin;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.heyzap.sdk.ads.BannerAd;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;
import com.brinono.milkthecowfree.UnityPlayerActivity;

import java.io.IOException;

public class JNBridge
{
public void AdsSdkInitialize()
{

    HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", UnityPlayerActivity.getInstance());
    // Appboy is initialized here rather than in the activity's lifecycle, tying it to ad startup.
    UnityPlayerActivity.getInstance().InitializeAppboy();
}

public void AdsSdkOpenTestSuit()
{
    HeyzapAds.startTestActivity(UnityPlayerActivity.getInstance());
}

public void AdsSdkShowInterstatial()
{
    InterstitialAd.display(UnityPlayerActivity.getInstance());
}

public void AdsSdkShowBannerAd()
{
    BannerAd.display(UnityPlayerActivity.getInstance(), 80);
}

public void AdsSdkHideBannerAd()
{
    BannerAd.hide();
}

public void OpenMoreApps()
{
    UnityPlayerActivity.getInstance().openMoreAps();
}

public void BuildGPS()
{
    // Must run before ConnectToGPS, DisconectFromGPS, ShowLeaderboard or SubmitScore, which all
    // use the client built here.
    UnityPlayerActivity.getInstance().BuildGPS();
}

public void ConnectToGPS()
{
    UnityPlayerActivity.getInstance().ConnectToGPS();
}

public void DisconectFromGPS()
{
    UnityPlayerActivity.getInstance().DisconectFromGPS();
}

public void ShowLeaderboard(String leaderboardID)
{
    UnityPlayerActivity.getInstance().ShowLeaderboard(leaderboardID);
}

public void SubmitScore(String scoreID, long score )
{
    UnityPlayerActivity.getInstance().SubmitScore(scoreID, score);
}

public void InviteFriends(String timer)
{
    try {
        UnityPlayerActivity.getInstance().InviteFreiends(timer);
    } catch (IOException e) {
        // Asset read failures are logged and not rethrown, so the Unity caller sees no error.
        Log.e("InviteFriends", "", e);
    }
}

    private GoogleApiClient mGoogleApiClient;
}
