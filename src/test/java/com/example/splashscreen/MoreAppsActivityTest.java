/*
 * Checks the more-apps screen under Robolectric. It covers the list of five apps and the store
 * page a tap opens, the share, store-search and privacy intents, and the banner and interstitial.
 * It also covers the install referrer logged through a stubbed store service, the polygraph button
 * that shows the interstitial before MainActivity, and the privacy menu item.
 */
package com.example.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyredor.poligrafo.MainActivity;
import com.cyredor.poligrafo.R;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import adconfig.ToolAdapter;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {

    private MoreAppsActivity_v18 activity;

    @Before
    public void setUp() {
        // The store's referrer service, answering for this install.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // The store package and its referrer service are registered with the fake package manager,
        // so binding to the service with that action resolves.
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.setLongVersionCode(80837300);
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(store);
        packageManager.addServiceIfNotPresent(service);
        packageManager.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The binding returns a stub whose c method answers with a referrer built from the
        // requesting package name, so the logged value shows which package asked.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle details = new Bundle();
                        details.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                        return details;
                    }
                });
        activity = Robolectric.buildActivity(MoreAppsActivity_v18.class).setup().get();
        // Idling runs whatever setup queued on the main looper before any test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Each call takes the next started intent off the shadow's queue, so consecutive calls see
        // intents in order and get null once the queue is empty.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsFiveAppsAndATapOpensTheStorePage() {
        ListView list = activity.findViewById(R.id.appList);
        assertEquals(5, list.getAdapter().getCount());
        // An adapter built for another list leaves this one's items alone.
        new ToolAdapter(activity, R.layout.row_unit_v8, new ArrayList());
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ghosts and Spirits", ((TextView) row.findViewById(R.id.ToolName)).getText().toString());

        // Position 2 is the third app; the toast shows its package name and the started intent
        // opens its store page.
        list.performItemClick(row, 2, 2);
        assertEquals("com.example.militarybinoculars", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.example.militarybinoculars", nextStarted().getDataString());
    }

    @Test
    public void buttonsAndPrivacyLinkSendTheirIntents() {
        activity.findViewById(R.id.buttonMoreApps).performClick();
        // The store search intent names the publisher as its query.
        assertEquals("market://search?q=pub:Sample Studio", nextStarted().getDataString());

        activity.findViewById(R.id.buttonShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.cyredor.poligrafo"));

        activity.findViewById(R.id.privacyPolicy).performClick();
        Intent policy = nextStarted();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http", policy.getData().getScheme());
    }

    @Test
    public void adsStartAndTheReferrerIsLogged() throws InterruptedException {
        FrameLayout adContainer = activity.findViewById(R.id.adContainer_2);
        // The banner's container is expected to hold a text view reading Ad as its first child.
        assertEquals("Ad", ((TextView) adContainer.getChildAt(0)).getText().toString());
        assertTrue(activity.interstitialAd.isAdLoaded());
        // The expected log line joins the stub's referrer prefix to the app's own package, which
        // shows the referrer came back through the stub bound in setUp.
        assertTrue(ShadowLog.getLogsForTag(MoreAppsActivity_v18.TAG).stream()
                .anyMatch(log -> log.msg.equals("referrerUrl=utm_source=com.cyredor.poligrafo")));

        // The loading dialog closes at the wait thread's next poll after the interstitial loaded.
        for (int i = 0; i < 30 && activity.loadingDialog != null; i++) {
            // Up to 30 real sleeps of 100 ms, about three seconds, give the wait thread time to
            // poll; each idle then runs what it posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(activity.loadingDialog);
    }

    @Test
    public void openPolygraphShowsTheInterstitialThenMainActivity() {
        MainActivity.launchedFromMenu = false;
        activity.findViewById(R.id.buttonOpenPolygraph).performClick();
        // The click sets the flag but starts nothing yet: the interstitial is shown first and,
        // being used up, no longer counts as loaded.
        assertTrue(MainActivity.launchedFromMenu);
        assertNull(nextStarted());
        assertFalse(activity.interstitialAd.isAdLoaded());

        // Idling runs the queued work that follows the ad, and only then is MainActivity started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyMenuItemOpensTheForm() {
        RoboMenu menu = new RoboMenu(activity);
        // Inflating the menu into a RoboMenu lets the test check the privacy item's visibility and
        // click it through the shadow.
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.action_ad_privacy).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_ad_privacy);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
