/*
 * Decides whether ads may be personalized using the Consent SDK, then loads an interstitial, a
 * native ad, or both, according to an AdType. requestConsent is the entry point: it asks for the
 * consent status, may show a consent form, sets the shared personalizedAds flag and only then
 * calls loadAds, so every request built afterwards reflects that choice. The loaded interstitial
 * and native ad are kept in fields for showInterstitial, hideNativeAd and destroyNativeAd. Unit
 * ids should be set before requestConsent, and the context must be an Activity for native binding
 * and interstitial display, because both cast it.
 */
package com.drareren.instastory.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.LoadAdError;
import com.drareren.storysaver.R;

import java.net.MalformedURLException;
import java.net.URL;

public class AdManager {

    /**
     * Selects which ad formats loadAds requests; BOTH loads the interstitial and the native ad.
     */
    public enum AdType {
        INTERSTITIAL,
        NATIVE_BANNER_ADS,
        BOTH
    }

    /**
     * Cast to Activity in bindNativeAd and showInterstitial, so those paths need an Activity here.
     */
    private Context context;

    /**
     * Passed to InterstitialAd.load when a load starts, so setInterstitialUnitId only affects
     * loads started after it.
     */
    private String interstitialUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Null until a load succeeds, and cleared again after a failed load or once the ad is
     * dismissed.
     */
    private InterstitialAd interstitialAd;

    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    /**
     * Read by buildAdRequest on every load; each consent branch sets it before calling loadAds.
     * Starts true.
     */
    private boolean personalizedAds = true;

    /**
     * Kept in a field so the listener can show the form once it has finished loading.
     */
    private ConsentForm consentForm = null;

    /**
     * Unit id given to the AdLoader in loadNativeBanner.
     */
    private String nativeUnitId = "YOUR_NATIVE_AD_UNIT_ID";

    public AdManager(Context context) {
        this.context = context;
    }

    public void setInterstitialUnitId(String interstitialUnitId) {
        this.interstitialUnitId = interstitialUnitId;
    }

    public void setNativeUnitId(String nativeUnitId) {
        this.nativeUnitId = nativeUnitId;
    }

    /**
     * A fresh builder for each request, so extras from a non-personalized request never carry into
     * a later one.
     */
    private com.google.android.gms.ads.AdRequest.Builder newAdRequestBuilder() {
        return new com.google.android.gms.ads.AdRequest.Builder();
    }

    /**
     * Releases the current native ad; the field keeps its reference, and bindNativeAd destroys the
     * held ad before taking a new one.
     */
    public void destroyNativeAd() {
        if (nativeAd != null)
            nativeAd.destroy();
    }

    /**
     * GONE also frees the layout space; the next successful native load sets the view back to
     * VISIBLE.
     */
    public void hideNativeAd() {
        if (nativeAdView != null)
            nativeAdView.setVisibility(View.GONE);
    }

    /**
     * For example, after the user picks NON_PERSONALIZED the flag is false, and every later
     * interstitial or native request carries the npa extra.
     */
    private com.google.android.gms.ads.AdRequest buildAdRequest() {
        if (personalizedAds) {
            return personalizedRequest();
        } else {
            return nonPersonalizedRequest();
        }
    }

    private com.google.android.gms.ads.AdRequest personalizedRequest() {
        return newAdRequestBuilder().build();
    }

    private com.google.android.gms.ads.AdRequest nonPersonalizedRequest() {
        Bundle extras = new Bundle();
        // The npa extra with value 1 is the AdMob network extra that asks for non-personalized
        // ads.
        extras.putString("npa", "1");
        return newAdRequestBuilder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
    }

    /**
     * Builds and loads a Consent SDK form that offers both personalized and non-personalized
     * choices; the outcome is stored and then used to load the ads given by adType.
     */
    private void showConsentForm(AdType adType) {
        URL privacyUrl;
        try {
            privacyUrl = new URL("https://app.example/privacy-policy/");
        } catch (MalformedURLException e) {
            return;
        }

        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown here rather than right after load() because loading is
                        // asynchronous; an exception from show() is ignored.
                        if (consentForm != null) {
                            try {
                                consentForm.show();
                            } catch (Exception ignored) {

                            }
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        // Stores the chosen status in the Consent SDK before any ads are loaded.
                        ConsentInformation.getInstance(context).setConsentStatus(consentStatus);

                        switch (consentStatus) {
                            case PERSONALIZED:
                                personalizedAds = true;
                                loadAds(adType);
                                break;

                            case NON_PERSONALIZED:
                                personalizedAds = false;
                                loadAds(adType);
                                break;

                            // With no choice made, personalization is allowed only when the
                            // request location is known to be outside the EEA.
                            case UNKNOWN:
                                boolean isRequestLocationInEeaOrUnknown = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
                                personalizedAds = !isRequestLocationInEeaOrUnknown;
                                loadAds(adType);
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // When the form cannot be loaded or shown, ads are still requested, but
                        // without personalization.
                        personalizedAds = false;
                        loadAds(adType);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // Starts loading asynchronously; onConsentFormLoaded then shows the form.
        consentForm.load();
    }

    /**
     * The two format checks are independent, so BOTH reaches both branches, while INTERSTITIAL or
     * NATIVE_BANNER_ADS reaches one.
     */
    private void loadAds(AdType adType) {
        if (adType == AdType.INTERSTITIAL || adType == AdType.BOTH) {
            loadInterstitial();
        }
        if (adType == AdType.NATIVE_BANNER_ADS || adType == AdType.BOTH) {
            loadNativeBanner();
        }
    }

    /**
     * Asks the Consent SDK for the current status. Every branch of this listener calls loadAds
     * directly, except the form path, where the form listener loads the ads instead.
     */
    public void requestConsent(final AdType adType) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // Publisher ids for which the Consent SDK looks up the consent status.
        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        personalizedAds = true;
                        loadAds(adType);
                        break;
                    case NON_PERSONALIZED:
                        personalizedAds = false;
                        loadAds(adType);
                        break;
                    // No stored choice: inside the EEA, or when the location is unknown, the user
                    // is asked through the form; elsewhere personalized ads are used directly.
                    case UNKNOWN:
                        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            try {
                                showConsentForm(adType);
                            } catch (Exception e) {
                                personalizedAds = false;
                                loadAds(adType);
                            }
                        } else {
                            personalizedAds = true;
                            loadAds(adType);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                personalizedAds = false;
                // When the status cannot be fetched, ads are requested non-personalized.
                loadAds(adType);
            }
        });
    }

    /**
     * Loads one interstitial and keeps it for showInterstitial; each call starts a new load.
     */
    private void loadInterstitial() {
        InterstitialAd.load(context, interstitialUnitId, buildAdRequest(), new InterstitialAdLoadCallback() {
            // Reads the field, so it may run only after onAdLoaded has stored the ad.
            private void registerFullScreenCallback() {
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Once dismissed, the reference is cleared, so showInterstitial does nothing
                        // until another load succeeds.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Drops any ad held from an earlier load, so showInterstitial does nothing until a
                // later load succeeds.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The parameter shadows the field, hence the qualified assignment; it must come
                // before registerFullScreenCallback, which reads the field.
                AdManager.this.interstitialAd = interstitialAd;
                registerFullScreenCallback();
            }
        });
    }

    /**
     * Requests one native ad; the ad goes to bindNativeAd, and the listener then makes the view
     * visible.
     */
    private void loadNativeBanner() {
        AdLoader.Builder builder = new AdLoader.Builder(context, nativeUnitId);
        builder.forNativeAd(nativeAd -> bindNativeAd(nativeAd));

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Null until bindNativeAd has looked the view up.
                if (nativeAdView != null) {
                    nativeAdView.setVisibility(View.VISIBLE);
                }
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(buildAdRequest());
    }

    /**
     * Takes over the newly loaded ad, then finds and fills the view for it.
     */
    private void bindNativeAd(NativeAd nativeAd) {
        // Calls destroy() on the previous ad before replacing it, as destroyNativeAd does.
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }

        this.nativeAd = nativeAd;
        // Looked up from the activity's current layout on every bind; if that layout has no such
        // view, the result is null and the catch in populateNativeAdView absorbs the failure.
        nativeAdView = (NativeAdView) ((Activity) context).findViewById(R.id.nativeAdView);
        populateNativeAdView(nativeAd, nativeAdView);
    }

    /**
     * Registers the headline, icon, advertiser and call-to-action views with the NativeAdView,
     * fills each from the ad, and hides any that has no value. Any exception, such as a missing
     * child view, stops the filling and is ignored.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            if (nativeAd.getHeadline() == null) {
                // INVISIBLE keeps the headline's space, while a missing icon uses GONE and
                // collapses.
                adView.getHeadlineView().setVisibility(View.INVISIBLE);
            } else {
                adView.getHeadlineView().setVisibility(View.VISIBLE);
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // Called last, so the ad is registered with the view after its asset views are set.
            adView.setNativeAd(nativeAd);
        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing until a load has succeeded, and again after the ad is dismissed or a load
     * fails.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show((Activity) context);
        }
    }
}
