/*
 * Builds the settings screen: it inflates the layout, starts a banner ad load, binds views through
 * ButterKnife, and wires each row to a handler that reads or writes preferences through SuperSp or
 * ThemeHelper, opens a dialog, or starts another activity. Six rows get their click handlers from
 * SettingFragment_ViewBinding, while the lock switch, country, privacy and theme rows are wired in
 * onCreateView. A country choice runs from an optional prompt to a searchable picker; picking
 * saves the code and refreshes the flag icon, and closing the picker requests an interstitial.
 * Size and theme choices are stored, then passed on through an EventBus event or by recreating the
 * activity.
 */
package com.quabevio.androidgpmusic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quabevio.androidgpmusic.R;
import com.quabevio.androidgpmusic.activity.PrivacyActivity;
import com.quabevio.androidgpmusic.admediation.AdmobInterstitialSingleton;
import com.quabevio.androidgpmusic.bus.PlayerSizeEvent;
import com.quabevio.androidgpmusic.country.Country;
import com.quabevio.androidgpmusic.country.CountryPicker;
import com.quabevio.androidgpmusic.country.listeners.OnCountryPickerListener;
import com.quabevio.androidgpmusic.dialog.SleepDialog;
import com.quabevio.androidgpmusic.download.custom.DownloadSetting;
import com.quabevio.androidgpmusic.sp.SuperSp;
import com.quabevio.androidgpmusic.theme.ThemeHelper;
import com.quabevio.androidgpmusic.util.Constants;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends Fragment {
    /**
     * The view fields below are assigned when ButterKnife.bind runs and set back to null by
     * unbind, so they are only usable between the bind call in onCreateView and onDestroyView.
     */
    RelativeLayout mRateUs;

    RelativeLayout mPowerSaving;

    RelativeLayout mShareApp;

    SwitchCompat mCbLock;

    RelativeLayout mRlLock;

    RelativeLayout mCountry;

    RelativeLayout mSelectSize;

    ImageView mIvCountry;

    RelativeLayout mSleep;

    RelativeLayout rlDownload;

    RelativeLayout privacy;

    RelativeLayout theme;

    /**
     * Rebuilt on every showCountryDialog call, so it only ever holds the most recent picker.
     */
    private CountryPicker countryPicker;

    /**
     * Looked up with findViewById rather than through the binding, so it is not cleared by unbind.
     */
    private AdView mAdView;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.activity_setting, container, false);

        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Must come before the mCbLock use below, since that field stays null until the binding
        // assigns it.
        unbinder = ButterKnife.bind(this, view);

        mCbLock.setChecked(SuperSp.isLockEnable(getContext()));
        // A click listener fires after SwitchCompat has already toggled, so isChecked here is the
        // new state and the saved value matches what the user sees.
        mCbLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuperSp.setLockStatus(getContext(), mCbLock.isChecked());
            }
        });

        // The lock, country and download rows are shown only for users flagged by isFromFacebook.
        if (SuperSp.isFromFacebook(getContext())) {
            mRlLock.setVisibility(View.VISIBLE);
            mCountry.setVisibility(View.VISIBLE);
            rlDownload.setVisibility(View.VISIBLE);
        } else {
            mRlLock.setVisibility(View.GONE);
            mCountry.setVisibility(View.GONE);
            rlDownload.setVisibility(View.GONE);
        }

        // Because this runs after the block above, the download row's final visibility depends on
        // isDownloadEnable alone; for example, isFromFacebook true with downloads disabled still
        // leaves it GONE.
        if (SuperSp.isDownloadEnable(getContext())) {
            rlDownload.setVisibility(View.VISIBLE);
        } else {
            rlDownload.setVisibility(View.GONE);
        }

        // Runs before the prompt so the flag reflects whatever code is already stored.
        setCountryIcon();
        mCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryDialog();
            }
        });

        // Re-checked each time the view is created, so the prompt keeps appearing until a country
        // is recorded as set.
        if (SuperSp.isFromFacebook(getContext()) && !SuperSp.isCountrySet()) {
            showCountryPrompt();
        }

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PrivacyActivity.class));
            }
        });

        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTheme();
            }
        });

        return view;
    }

    /**
     * The dialog is not cancelable, so back or an outside tap cannot close it; confirm opens the
     * picker, and cancel calls setCountrySuccess without saving any code.
     */
    private void showCountryPrompt() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_country);
        builder.content(R.string.country_content);
        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);

        builder.cancelable(false);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showCountryDialog();
            }
        });

        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                SuperSp.setCountrySuccess();
            }
        });

        builder.show();
    }

    /**
     * On selection the code is lowercased before saving, e.g. "DE" becomes "de", which is the form
     * setCountryIcon builds resource names from; the flag is then refreshed at once.
     */
    private void showCountryDialog() {
        CountryPicker.Builder builder = new CountryPicker.Builder();
        builder.with(getActivity());
        final OnCountryPickerListener listener = new OnCountryPickerListener() {
            @Override
            public void onSelectCountry(Country country) {
                SuperSp.saveCountryCode(country.getCode().toLowerCase());
                SuperSp.setCountrySuccess();
                SuperSp.setUserCountryChange(true);
                setCountryIcon();
            }
        };

        builder.listener(listener);
        builder.canSearch(true);
        builder.sortBy(CountryPicker.SORT_BY_NAME);
        countryPicker = builder.build();

        final Dialog dialog = countryPicker.showDialog(getActivity());
        // Whatever way the picker is closed, this hook calls setCountrySuccess and asks the
        // interstitial singleton to show an ad.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Any exception from these calls is printed and swallowed, so closing the picker
                // never crashes the screen.
                try {
                    SuperSp.setCountrySuccess();

                    AdmobInterstitialSingleton.getInstance(getActivity()).showInterstitialNow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows the flag for the stored country code, or hides the icon when none can be resolved.
     */
    private void setCountryIcon() {
        try {
            String countryCode = SuperSp.getCountryCode();
            // For a stored code "US" the name is "flag_us"; a null stored code throws here and
            // falls into the catch.
            String resName = "flag_" + countryCode.toLowerCase();
            // getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then
            // throws, so an unknown code also ends with the icon hidden.
            int resID = getContext().getResources().getIdentifier(resName, "drawable", getContext().getPackageName());
            Drawable drawable = getResources().getDrawable(resID);

            mIvCountry.setImageDrawable(drawable);
            mIvCountry.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            mIvCountry.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound view fields and their click listeners; a second unbind on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }

    public void onMRateUsClicked() {
        // The rate flag is saved before the store opens, even if showMarket then returns early on
        // a null activity.
        SuperSp.setUserRateStatus(getContext(), true);

        showMarket(getActivity());
    }

    public void onMPowerSavingClicked() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.power_saving_title);
        builder.content(R.string.power_saving_content);
        builder.positiveText(R.string.dialog_confirm);
        builder.show();
    }

    public void onViewClicked() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        // The shared text is Constants.SHARE_TEXT with the app's package name appended directly,
        // no separator added.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                Constants.SHARE_TEXT + getActivity().getApplicationContext().getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share link using"));
    }

    /**
     * Static and given the activity explicitly, so it can be called from anywhere that holds an
     * Activity.
     */
    public static void showMarket(Activity activity) {
        if (activity == null) {
            return;
        }

        final String appPackageName = activity.getPackageName();

        try {
            // getLaunchIntentForPackage returns null when the Play Store app is absent; the
            // setComponent call then throws and the catch opens the web store page instead.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            intent.setComponent(new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse("market://details?id=" + appPackageName));

            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void onSelectSize() {
        // The four stored sizes map to list positions 0 to 3 in the same order as the switch
        // below; any other stored value leaves position 0 selected, e.g. 210144 selects 2.
        int choice = 0;
        int curSize = SuperSp.getSmallPlayerSize(getContext());
        if (curSize == 11264) {
            choice = 0;
        } else if (curSize == 160110) {
            choice = 1;
        } else if (curSize == 210144) {
            choice = 2;
        } else if (curSize == 260178) {
            choice = 3;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.choose_size);

        builder.items(R.array.pop_size);
        builder.itemsCallbackSingleChoice(
                choice,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Starts at the first size so an index outside 0 to 3 saves that size.
                        int size = 11264;
                        switch (which) {
                            case 0:
                                size = 11264;
                                break;
                            case 1:
                                size = 160110;
                                break;
                            case 2:
                                size = 210144;
                                break;
                            case 3:
                                size = 260178;
                                break;
                            default:
                        }

                        // Saved before posting so later reads of the preference agree with the
                        // event; the event carries the size for subscribers to apply right away.
                        SuperSp.saveSmallPlayerSize(getContext(), size);
                        EventBus.getDefault().post(new PlayerSizeEvent(size));

                        // Returning true accepts the chosen item as the dialog's selection.
                        return true;
                    }
                });
        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);
        builder.show();
    }

    /**
     * Theme names map to list positions 0 to 4, matching the order of R.array.theme_style and
     * getThemeName. An unknown stored theme selects position 0.
     */
    private void showTheme() {
        String curTheme = ThemeHelper.getThemeConfig(getContext());
        int choice = 0;
        switch (curTheme) {
            case "THEME_1":
                choice = 0;
                break;
            case "THEME_2":
                choice = 1;
                break;
            case "THEME_3":
                choice = 2;
                break;
            case "THEME_4":
                choice = 3;
                break;
            case "THEME_5":
                choice = 4;
                break;
            default:
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(R.string.choose_style);

        builder.items(R.array.theme_style);
        builder.itemsCallbackSingleChoice(
                choice,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The theme is stored first, then the activity is recreated so its views
                        // are inflated again with the new theme, which also destroys and rebuilds
                        // this fragment's view.
                        ThemeHelper.setThemeConfig(getContext(), getThemeName(which));
                        getActivity().recreate();

                        return true;
                    }
                });
        builder.positiveText(R.string.dialog_confirm);
        builder.negativeText(R.string.dialog_cancel);
        builder.show();
    }

    public void onSleep() {
        // SleepDialog and, below, DownloadSetting are both started as activities through explicit
        // intents.
        startActivity(new Intent(getContext(), SleepDialog.class));
    }

    public void onDownload() {
        startActivity(new Intent(getContext(), DownloadSetting.class));
    }

    /**
     * Inverse of the switch in showTheme; any index outside 0 to 4 returns "THEME_1".
     */
    private String getThemeName(int which) {
        if (which == 0) {
            return "THEME_1";
        } else if (which == 1) {
            return "THEME_2";
        } else if (which == 2) {
            return "THEME_3";
        } else if (which == 3) {
            return "THEME_4";
        } else if (which == 4) {
            return "THEME_5";
        }

        return "THEME_1";
    }
}
