/*
 * Shows a portrait menu screen with a list of apps, share and more-apps buttons, a privacy link
 * and a button that opens MainActivity. On create it gathers ad consent, and once ads may be
 * requested initAds sets up the ads SDK a single time: it loads an anchored adaptive banner and
 * builds the interstitial manager. The start button shows the interstitial when it is loaded and
 * allowed, and the dismissal callback then opens MainActivity; otherwise MainActivity opens at
 * once. A spinner dialog covers the screen until the ad-loaded callback sets appReady through the
 * handler, or until eight one-second waits pass. Install referrer details are read and written to
 * the log.
 */
package com.example.splashscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cyredor.poligrafo.MainActivity;
import com.cyredor.poligrafo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import adconfig.AdUnits;
import adconfig.ToolAdapter;
import adconfig.ToolCatalog;
import adconfig.ToolItem;

/**
 * Activity que muestra la lista de otras aplicaciones y da acceso al polígrafo.
 *
 * Muestra:
 *   - Lista de aplicaciones; al pulsar una se abre su ficha en la tienda
 *   - Botones "más aplicaciones" y "compartir" que abren la tienda o el selector
 *     de compartir nativo
 *   - Botón que abre MainActivity, mostrando antes un intersticial si está disponible
 *   - Enlace a la política de privacidad
 *
 * Integración con anuncios:
 *   - Consentimiento: se solicita al arrancar; si hace falta se muestra en el menú
 *     la opción de privacidad
 *   - Banner en la parte inferior de la pantalla
 *   - Intersticial que al cerrarse abre MainActivity
 *
 * InstallReferrer: se registran en el log los datos de la instalación.
 */

public class MoreAppsActivity_v18 extends Activity implements InterstitialAdManager.InterstitialListener {

	/**
	 * Set from the application context in onCreate before any listener is registered, and read by
	 * shareApp to build the store link.
	 */
	public static String packageName;
	public static  final String TAG = MoreAppsActivity_v18.class.getSimpleName();
	/**
	 * Applied in onCreate before the layout is set, so the screen is locked to portrait.
	 */
	private final int orientationCode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
     
    public MoreAppsActivity_v18() {
    }
	ProgressDialog loadingDialog;
    FrameLayout adContainer;
	 
	 Handler messageHandler;
	 /**
	  * Volatile because the main-thread handler writes it while the background waiting thread
	  * reads it in its loop.
	  */
	 volatile boolean appReady = false;
	 String lastEvent;
	 InstallReferrerClient installReferrerClient;
	
	    public InterstitialAdManager interstitialAd = null;
	 
    RelativeLayout startButtonLayout;
	 
    ListView appList;
    TextView privacyPolicyView;
    private ConsentManager consentInfo;
    private AdView bannerAd;
	/**
	 * initAds is called both from the consent callback and directly after gatherConsent; getAndSet
	 * lets only the first call do the setup.
	 */
	private final AtomicBoolean adsStarted = new AtomicBoolean(false);
	
     
    Button shareButton;
    Button moreAppsButton;

    //---dismiss the dialog---
    private void dismissLoading() {
        // The field is null before onCreate builds the dialog and after the waiting thread clears
        // it, so the null check is required.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    private void bindViews() {
        shareButton = this.findViewById(R.id.buttonShare);
        moreAppsButton = this.findViewById(R.id.buttonMoreApps);
        startButtonLayout = this.findViewById(R.id.buttonOpenPolygraph);
        appList = this.findViewById(R.id.appList);
        privacyPolicyView = this.findViewById(R.id.privacyPolicy);
    }

    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the screen width from pixels to dp for the adaptive size; for example 1080 px
        // at density 2.75 gives 392.7, which the int cast turns into 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

	private void initAds() {
		if (adsStarted.getAndSet(true)) return;

		// The banner and interstitial are only built inside this completion callback, after the
		// SDK reports it is ready.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			 

			    @Override
			    public void onInitializationComplete(InitializationStatus initializationStatus) {
			        // Cuando la inicialización termina, se cargan el banner y el intersticial.
			        InterstitialAdManager.initMobileAds(MoreAppsActivity_v18.this.getApplicationContext());

			        // adContainer is only assigned here, and loadBannerAd depends on it, so the
			        // banner must not be loaded before this line runs.
			        adContainer = findViewById(R.id.adContainer_2);
			        // Posting through the container queues the banner load on the UI thread
			        // instead of running it inside the SDK callback.
			        adContainer.post(new Runnable() {
			            @Override
			            public void run() {
			                loadBannerAd();
			            }
			        });

			        // The manager is null until this callback runs, so every user of it
			        // checks for null. Its dismissal is reported to this activity, which opens
			        // MainActivity.
			        interstitialAd = new InterstitialAdManager(MoreAppsActivity_v18.this, AdUnits.interstitialAdUnitId, true);
			        interstitialAd.setListener(MoreAppsActivity_v18.this);
			        interstitialAd.scheduleLoad(false);
			    }
			});
	}
 	private void setListeners() {
        // Must run after bindViews, since every listener is attached to a field that bindViews
        // fills.
        shareButton.setOnClickListener(new View.OnClickListener() {
             
            @Override
			public void onClick(View buttonView) {
				shareApp();
			}
        });
        
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
             
            @Override
			public void onClick(View buttonView) {
				openMarketSearch();
            }
        });
		 
         startButtonLayout.setOnClickListener(new View.OnClickListener() {
             
            @Override
			public void onClick(View buttonView) {
        		showInterstitialThenStart();
            }
        });
         
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
             
            @Override
			public void onClick(View buttonView) {

  		        // Launch a web browser to display the privacy policy page
  		        Intent viewIntent = new Intent("android.intent.action.VIEW");
  		        // Any app that handles a view intent for this web address opens the privacy
  		        // policy.
  		        viewIntent.setData(Uri.parse("http://www.sample-studio.example/privacy_policy/privacy_policy.html"));
  		        startActivity(viewIntent);
      		 
            }
        });       
        
    }

    @Override
    public void cbackOnAdLoaded() {
        // Sends a message with what 1 to messageHandler, whose handleMessage sets appReady so the
        // waiting thread can close the loading dialog.
        Message m = new Message();
        m.what = 1;
        messageHandler.sendMessage(m);
    }

    @Override
    public void adOnAdDismissed() {
        // Closing the interstitial is what leads on to MainActivity when the ad path was taken in
        // showInterstitialThenStart.
        openMainActivity();
    }

    public void shareApp()
    {
        try 
        {
            Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);

            // NO_HISTORY keeps the launched screen out of the back stack, and NEW_DOCUMENT opens
            // it as a separate document task.
            shareintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareintent.setType("text/plain");
            
            // The shared text is the share string, a blank line written as two CRLF pairs, then
            // the store details link ending in this app's package name.
            String shareBody = getString(R.string.share_text) +
				     "\r\n\r\n" +
				     "https://play.google.com/store/apps/details?id=" +
				     packageName;
            shareintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_title));
            shareintent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareintent, getString(R.string.share_chooser_title)));
        }
        catch (Exception e) 
        {
        }
    }
	 
	 void loadBannerAd() {
		// A new AdView is built on each call, and removeAllViews below keeps only that one in the
		// container.
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId(AdUnits.bannerAdUnitId);

		adContainer.removeAllViews();
		adContainer.addView(bannerAd);

		AdSize adSize = computeAdSize();
		bannerAd.setAdSize(adSize);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
	}
	
	 void openMainActivity() {
		 // Any non-null interstitialAd manager reaches this through adOnAdDismissed, and the start
		 // button reaches it directly when no ad can be shown.
		 Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		 startActivity(intent);
	 }
	 
    public void openMarketSearch()
    {
        try 
        {
            // Open the market to search for the publisher's other applications
            Uri textUri = Uri.parse("market://search?q=pub:Sample Studio");

            // If no app handles the market scheme, startActivity throws and the empty catch
            // swallows it, so the tap does nothing.
            Intent intent = new Intent("android.intent.action.VIEW", textUri);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            startActivity(intent);
        }
        catch (Exception e1) {
        }      
    }
    
 	@SuppressLint("HandlerLeak")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(orientationCode);
        setContentView(R.layout.activity_more_apps_v4);

		Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion());

		// When consent from an earlier run already allows ads, SDK start-up begins here with an
		// empty callback; the banner and interstitial still come only from initAds.
		if (ConsentManager.getInstance(getApplicationContext()).canRequestAds()) MobileAds.initialize(this, new OnInitializationCompleteListener() {

			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {}
		});

		consentInfo = ConsentManager.getInstance(getApplicationContext());
		// A form error is only logged; the callback still checks canRequestAds and may set up ads
		// anyway.
		consentInfo.gatherConsent(this, formError -> {
			if (formError != null) {
				 
				Log.w(TAG, String.format("%s: %s",formError.getErrorCode(), formError.getMessage()));
			}
			if (consentInfo.canRequestAds()) initAds();
			if (consentInfo.isPrivacyOptionsRequired()) {
				// Rebuilds the options menu so onCreateOptionsMenu can show the privacy item that
				// now applies.
				invalidateOptionsMenu();
			}
		});

		// Covers consent that already allows ads before the form callback fires; adsStarted stops
		// the callback from repeating the setup.
		if (consentInfo.canRequestAds()) initAds();
 
		installReferrerClient = InstallReferrerClient.newBuilder(this).build();
		installReferrerClient.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				// Sólo se leen los datos si la conexión se estableció correctamente
				if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
					// The connection is ended on this failure path and again after reading
					// details, so it is never left open once setup has finished.
					installReferrerClient.endConnection();
					return;
				}

				try {
					ReferrerDetails response = installReferrerClient.getInstallReferrer();
					String referrerUrl = response.getInstallReferrer();
					long referrerClickTime = response.getReferrerClickTimestampSeconds();
					long appInstallTime = response.getInstallBeginTimestampSeconds();
					boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

					Log.d(TAG, "referrerUrl=" + referrerUrl);
					Log.d(TAG, "referrerClickTime=" + referrerClickTime);
					Log.d(TAG, "appInstallTime=" + appInstallTime);
					Log.d(TAG, "instantExperienceLaunched=" + instantExperienceLaunched);

				} catch (Exception e) {
					//ignore si falla el referrer
				}

				installReferrerClient.endConnection();
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});

        packageName = getApplicationContext().getPackageName();

        // Views must be bound before setListeners and the adapter code below use them.
        bindViews();
        setListeners();
        ToolCatalog catalog = new ToolCatalog(getApplicationContext());
        appList.setAdapter(new ToolAdapter(getApplicationContext(), R.layout.row_unit_v8, catalog.getItems()));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // When an item is selected, go to the app using the application
            // package name contained in the list item.
            @Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
                // On a tap, the item's package name is shown in a toast and then opened in the
                // store; a missing store app is ignored by the empty catch.
                if (position >= 0) {
                    // Get the package name from the list item
                    ToolItem toolItem = (ToolItem) parent.getItemAtPosition(position);
                    lastEvent = toolItem.getPackageName();
                    Toast.makeText(getApplicationContext(), lastEvent, Toast.LENGTH_SHORT).show();

                    // Open the app in the market
                    try {
                        Uri marketUri = Uri.parse("market://details?id=" + toolItem.getPackageName());
                        Intent intent = new Intent("android.intent.action.VIEW", marketUri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }

                }
            }
        });

        // Created on the main thread inside onCreate, so it handles messages on the main looper.
        messageHandler = new Handler () {
            @Override
			public void handleMessage (Message message) {
            		if(message.what == 1) {
            			appReady = true;
            		}
            }
        };

        loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgress(0);
		loadingDialog.setMax(100);
		loadingDialog.setMessage("Loading...");
		loadingDialog.setTitle("Sample Studio");
		loadingDialog.setIcon(R.drawable.icon_thumb);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog cannot be cancelled by the user; it closes only through dismissLoading,
		// called by the waiting thread or onDestroy.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
	    loadingDialog.show();
        
		new Thread (new Runnable() {
			int waited = 0;
            @Override
			public void run() {
                try {
                    while (true) {
                        // Checked before each sleep: waited reaches 8 after eight 1000 ms sleeps,
                        // so the dialog closes within about eight seconds even if no ad loads.
                        if (appReady || waited >= 8) {
                            // Close the progress screen
                            if (!isFinishing()) {
                                dismissLoading();
                            }
                            break;
                        }

                        // Sleep some time before the next update.
                        Thread.sleep(1000);
                        ++waited;
                    }
                } catch (IllegalArgumentException e1) {
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs on every exit from the loop, so later dismissLoading calls find no
                    // dialog and do nothing. A finishing activity keeps it for onDestroy to dismiss.
                    if (!isFinishing()) MoreAppsActivity_v18.this.loadingDialog = null;
                }
			}
        }).start(); 
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ads, menu);
		// Shown only when the consent state requires privacy options; the choice is made again
		// after each invalidateOptionsMenu.
		menu.findItem(R.id.action_ad_privacy).setVisible(consentInfo.isPrivacyOptionsRequired());
		return true;
	}
    
    //
    //CICLO DE VIDA
    //
 	@Override   
    protected void onDestroy() {
		 
		lastEvent = "onDestroy";
		Log.d(TAG,lastEvent); 

		// Closes a dialog that is still showing, such as one the waiting thread left because the
		// activity was finishing.
		dismissLoading();  
		
    	super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning false for other items leaves them to default handling.
		if (item.getItemId() != R.id.action_ad_privacy) return false;
		UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
		});
		return true;
	}

	@Override
    protected void onPause()
    {
         // Both ad objects may still be null if consent has not allowed ads, hence the checks here
         // and in onResume.
         if (interstitialAd!=null) interstitialAd.setMainActivityRunning (false);
        if (bannerAd != null) bannerAd.pause();
     	super.onPause();
    }
      
    @Override
    protected void onResume() {
		
    	super.onResume();
    	lastEvent = "onResume";
		Log.d(TAG+"_CICLO",lastEvent); 

  		if (bannerAd != null) bannerAd.resume();
	  		   
		if (interstitialAd!=null) interstitialAd.setMainActivityRunning (true);
		// Each resume, such as the return from MainActivity, asks the manager to schedule another
		// interstitial load.
		if (interstitialAd!=null) interstitialAd.scheduleLoad(true);
	    
  	}
    
    void showInterstitialThenStart() {
    	// Set before choosing a path, so MainActivity sees the flag whether it opens now or after
    	// the ad is closed.
    	MainActivity.launchedFromMenu = true;
		if (interstitialAd!=null && interstitialAd.isAdLoaded() && interstitialAd.canShowAd()) {
			interstitialAd.showAd();
		} else {
			openMainActivity();
		}
    }

}
