/*
 * Main screen for non-TV devices. On creation it starts the background client service if it is not
 * already running, sets up a banner ad and binds the in-app billing service. For non-premium users
 * it also shows a purchase dialog that closes the activity when dismissed. A restored or completed
 * purchase writes the "premium" preference and fires BUY_COMPLETE on AppUtils. propertyChange
 * handles that event by calling refreshPremiumState on the UI thread, which hides the ads.
 * billingConnection sets and clears billingService, so purchasePremium shows a store-unavailable
 * dialog until the bind completes.
 */
package de.zenrotec.androidtv.notifications;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.zenrotec.androidtv.notifications.google.R;
import de.zenrotec.smarttv.notifications.AdManager;
import de.zenrotec.smarttv.notifications.AppUtils;
import de.zenrotec.smarttv.notifications.BackgroundServiceClient;
import de.zenrotec.smarttv.notifications.InterstitialAdListener;
import de.zenrotec.smarttv.notifications.MainActivityExtended;
import de.zenrotec.smarttv.notifications.PreferenceStore;
import de.zenrotec.smarttv.server.NotificationModels.NotificationItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main app activity
 */
public class MainActivityExtendedGoogle extends MainActivityExtended implements PropertyChangeListener {

	private IInAppBillingService billingService;
	private boolean started = false;
	private String premiumSku = "de.zenrotec.androidtv.notifications.premium.entitlement";
	/**
	 * A fresh random token for each purchase attempt, passed to getBuyIntent as the developer
	 * payload.
	 */
	private String purchasePayload;

	/**
	 * Set before owned purchases are queried, so the restore query runs at most once per activity
	 * instance even if the service reconnects.
	 */
	private boolean restoreDone;

	/**
	 * billingService is null until this connection is established and is set back to null after a
	 * disconnect.
	 */
	ServiceConnection billingConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			billingService = null;

		}

		@Override
		public void onServiceConnected(ComponentName arg0, IBinder binder) {
			AppUtils.log("onServiceConnected");
			billingService = IInAppBillingService.Stub.asInterface(binder);

			// Restore an already owned premium purchase
			if (!restoreDone) {
				AdManager.getInstance();
				if(!AdManager.isPremium() && billingService != null) {
					restoreDone = true;
					try {
						// Queries owned in-app items with billing API version 3. A RESPONSE_CODE
						// of 0 means success, and only then is the item list read.
						Bundle ownedItems = billingService.getPurchases(3, getPackageName(), "inapp", null);
						int response = ownedItems.getInt("RESPONSE_CODE");
						if (response == 0) {

							ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

							if (ownedSkus != null) {
								for (String ownedSku : ownedSkus) {
									// The SKU match ignores case. On the first match the premium
									// preference is stored, BUY_COMPLETE is fired and the callback
									// returns.
									if (premiumSku.equalsIgnoreCase(ownedSku)) {
										PreferenceStore.getInstance(MainActivityExtendedGoogle.this).putBoolean("premium", true);
										AppUtils.getInstance().firePropertyChange("BUY_COMPLETE", (Object) null);
										return;
									}

								}
							}
						}
					} catch (Exception e) {
						// Any failure, including a remote call error, is only logged. restoreDone
						// stays true, so the query is not repeated.
						AppUtils.log("restorePurcheses() Exception: " + e.getMessage());
					}
				}

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.Theme_ZenroTec_Light);

		AppUtils.initialize(this);

		boolean running = false;
		// Running services are scanned by class name, so BackgroundServiceClient is started only
		// when it is not already running.
		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (BackgroundServiceClient.class.getName().equals(service.service.getClassName())) {
				running = true;
				break;
			}
		}

		if (!running) {
			AppUtils.log("Starting service");
			Intent runner = new Intent(this, BackgroundServiceClient.class);
			startService(runner);
		}

		// The banner is created here. propertyChange creates it again after consent only if adView
		// is still null.
		this.setupBannerAd("YOUR_BANNER_AD_UNIT_ID", (LinearLayout) findViewById(R.id.adViewLayout),
				(FrameLayout) findViewById(R.id.fragment_container));

		PreferenceStore.getInstance().getBoolean("setup_complete", false);

		refreshPremiumState();

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The explicit package is needed because binding a service with an implicit intent throws
		// on newer Android versions. Bind failures are only logged and leave billingService null.
		serviceIntent.setPackage("com.android.vending");

		try {
			bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			AppUtils.log("Exception binding service: " + e.getMessage());
		}

		AdManager.getInstance();
		// Binding is asynchronous, so this check runs before any purchase restore from
		// onServiceConnected. Dismissing the dialog in any way, including the OK button, finishes
		// this activity.
		if(!AdManager.isPremium()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.purchase_title);
			builder.setMessage(R.string.purchase_msg);
			builder.setPositiveButton(R.string.ok, null);

			final AlertDialog dialog = builder.create();

			try {

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						finish();
					}
				});
				dialog.show();
			} catch (Exception e) {

			}
		}

	}

	@Override
	public final boolean purchasePremium() {
		try {
			// A new payload is made on every attempt, even when the service is not connected.
			purchasePayload = UUID.randomUUID().toString();

			if(billingService != null) {
				Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(), premiumSku, "inapp", purchasePayload);

				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				if (pendingIntent != null) {
					// Request code 1001 is the value onActivityResult matches to recognize this
					// purchase result.
					startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0));
				} else {

					// Shown when the billing service returns no BUY_INTENT.
					final AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.store_na_title);
					builder.setMessage(R.string.store_na_msg);
					builder.setPositiveButton(R.string.ok, null);

					final AlertDialog dialog = builder.create();

					try {
						dialog.show();
					} catch (Exception e) {
						AppUtils.log("Exception", e);
					}

				}
			} else {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.store_na_title);
				builder.setMessage(R.string.store_na_msg);
				builder.setPositiveButton(R.string.ok, null);

				final AlertDialog dialog = builder.create();

				try {

					dialog.show();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			AppUtils.log("Exception while buying " + e.getMessage());
		}

		// Returns true in every case, so the result does not show whether a purchase flow started.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, and results without data, are ignored.
		if (requestCode == 1001 && data != null) {

			// A missing RESPONSE_CODE defaults to 0, the success value.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == RESULT_OK && responseCode == 0) {
				try {
					// The purchase JSON must contain productId. A malformed JSON or a missing key
					// goes to the JSONException handler, and premium is not stored.
					JSONObject purchase = new JSONObject(purchaseData);
					String sku = purchase.getString("productId");
					AppUtils.log("Succees on purchase " + sku);
					PreferenceStore.getInstance(this).putBoolean("premium", true);

					AppUtils.getInstance().firePropertyChange("BUY_COMPLETE", (Object) null);

				} catch (JSONException e) {
					e.printStackTrace();

					AppUtils.log("Failed to purchase " + e.getMessage());
				}
			}
		}

		return;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Errors while destroying the ad are swallowed, so unbinding and listener removal
			// still run.
			if (adView != null) {
				adView.destroy();
				adView = null;
			}
		} catch (Exception e) {
		}
		// Unbinds only while billingService is set.
		if (billingService != null) {
			unbindService(billingConnection);
		}
		// Stops AppUtils property events from reaching this activity after it is destroyed.
		AppUtils.getInstance().removePropertyChangeListener(this);
	}

	@Override
	public final void openWizard(boolean startWizard) {
		Intent intent = new Intent(this, WizardActivityExtended.class);
		if (startWizard) {
			// The "device" extra is added only when startWizard is true.
			intent.putExtra("device", "yes");
		}
		startActivity(intent);
	}

	@Override
	public final void openSettings() {
		startActivity((new Intent(getBaseContext(), SettingsActivityExtended.class)));
	}

	@Override
	public void propertyChange(final PropertyChangeEvent arg0) {

		// The parent handles each event first. This override adds handling for the event names
		// below.
		super.propertyChange(arg0);

		if ("BUY_COMPLETE".equals(arg0.getPropertyName())) {
			// Ad changes are posted to the UI thread because the event can arrive on any thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshPremiumState();
				}
			});
		} else if ("MESSAGE_SENT_SUCCESS".equals(arg0.getPropertyName())) {
			final NotificationItem item = (NotificationItem) arg0.getNewValue();
			// Only a sent item whose text equals the test message string produces a toast.
			if (getString(R.string.testmessage).equals(item.getText())) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MainActivityExtendedGoogle.this, getString(R.string.testmessage_sent), Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else if ("MESSAGE_SENT_FAILED".equals(arg0.getPropertyName())) {
			final NotificationItem item = (NotificationItem) arg0.getNewValue();
			if (getString(R.string.testmessage).equals(item.getText())) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MainActivityExtendedGoogle.this, getString(R.string.testmessage_failed), Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else if ("PURCHASE_CANCELLED".equals(arg0.getPropertyName())) {
			AppUtils.getInstance((Context) this);
			AppUtils.handlePurchaseCancelled((AppCompatActivity) this);
		} else if ("PURCHASE_REQUESTED".equals(arg0.getPropertyName())) {
			// Purchase requests from elsewhere go through the same billing flow as
			// purchasePremium.
			purchasePremium();
		} else if ("CONSENT_ACCEPTED".equals(arg0.getPropertyName())) {

			AdManager.getInstance();
			// After consent, mobile ads are initialized, and the banner is created if onCreate did
			// not create one.
			initMobileAds(this, "YOUR_ADMOB_APP_ID");

			if (adView == null) {
				this.setupBannerAd("YOUR_BANNER_AD_UNIT_ID", (LinearLayout) findViewById(R.id.adViewLayout),
						(FrameLayout) findViewById(R.id.fragment_container));
			}

		}
	}

	/**
	 * Only hides ads. Nothing here shows them again.
	 */
	protected final void refreshPremiumState() {

		AdManager.getInstance();
		if (AdManager.isPremium()) {
			hideAds();
		}

	}

	@Override
	public final void initAds() {
		initMobileAds(this, "YOUR_ADMOB_APP_ID");
	}

	private static boolean premiumChecked = false;

	@Override
	public final void loadInterstitialAd() {

		AdManager.getInstance();
		// Loads only for non-premium users when AppUtils allows ads. interstitialRequested is set
		// before loading, so later calls skip loading while it stays true.
		if (!AdManager.isPremium() && !interstitialRequested && AppUtils.getInstance((Context) this).canShowAds(this)) {

			try {
				initAds();

				interstitialRequested = true;

				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice("YOUR_TEST_DEVICE_ID_1")
						.addTestDevice("YOUR_TEST_DEVICE_ID_2").build();

				interstitialAd.loadAd(adRequest);

				// Attaches an InterstitialAdListener built with this activity. Any exception in
				// this block is swallowed.
				interstitialAd.setAdListener(new InterstitialAdListener(this));
			} catch (Exception e) {

			}
		}
	}

}
