/*
 * Screen for adding a new expense, or for viewing, editing and deleting one passed in the
 * launching intent under "expenceEntity". onCreate starts both ads, binds the views, then either
 * shows today's date or fills the fields from the passed expense in read-only mode. The action
 * button's text decides what onClick does: "SAVE" inserts, "UPDATE" updates and "DELETE" deletes.
 * The edit button switches the text from delete to update and unlocks the fields. selectedDate and
 * categoryKey carry the chosen date and icon key between the picker callbacks and the save step.
 */
package tool.video.daytodayexpenses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import expensedb.ExpenseDatabase;
import model.Expense;
import tool.video.daytodayexpenses.utilities.AppUtils;
import tool.video.daytodayexpenses.utilities.CategoryPickerDialog;
import tool.video.daytodayexpenses.utilities.CategoryPickerListener;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class AddExpenceActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    ImageView closeButton;
    Toolbar toolbar;
    LinearLayout calendarLayout, categoryLayout;
    TextView titleText, dateText, saveText;
    CategoryPickerDialog categoryPicker;
    EditText descEdit, amountEdit, currencySymbolEdit;
    ImageView categoryIcon;
    CardView buttonCard;
    Activity activity;
    FloatingActionButton editFab;
    ExpenseDatabase database;
    boolean isNewExpense = true;
    /**
     * Saved as the icon name if the user never picks a category; the picker callback or
     * populateForEdit replaces it.
     */
    String categoryKey = "i89";
    Expense expense;
    /**
     * Date in yyyy-MM-dd form, as written to the database; formatDate sets it as a side effect
     * each time it formats a date for display.
     */
    String selectedDate;
    private LinearLayout nativeAdView;

    private void showCategoryPicker() {

        // A new dialog is created on each tap, so the field always refers to the picker currently
        // showing.
        categoryPicker = CategoryPickerDialog.newInstance();

        categoryPicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);

        categoryPicker.setCancelable(true);

        categoryPicker.setListener(new CategoryPickerListener() {
            @Override
            public void onCategorySelected(int position, String category, String key) {
                titleText.setText(category);
                // The displayed name is saved as the category and the key as its icon name; the
                // key also selects the icon.
                categoryKey = key;
                categoryIcon.setImageDrawable(AppUtils.getCategoryDrawable(categoryKey, activity));
                categoryPicker.dismiss();
            }
        });
        categoryPicker.show(getSupportFragmentManager(), "CATEGORY_PICKER");
    }

    private InterstitialAd interstitialAd;
    private ProgressDialog progressDialog;

    /**
     * Shows a non-cancelable progress dialog while the interstitial loads, and shows the ad only
     * if it finishes loading before the five-second timeout.
     */
    private void loadInterstitialAd() {

        progressDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        progressDialog.setMessage("Loading Ads..");
        progressDialog.show();

        // Stop waiting for the ad after five seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nulling the ad here makes a later onAdLoaded return early, so an ad that arrives
                // after the timeout is never shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    interstitialAd = null;
                }
            }
        }, 5000);

        progressDialog.setCancelable(false);

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd = null;
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // Dismissing here, not only on timeout, releases the screen as soon as loading
                // fails.
                interstitialAd = null;
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad

                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                progressDialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Returns the display form, such as a weekday, month name, day and year, and stores the same
     * instant in selectedDate as yyyy-MM-dd. On any exception it returns an empty string and
     * leaves selectedDate as it was.
     */
    private String formatDate(long milli) {
        try {
            Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
            cal1.setTimeInMillis(milli);
            selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(cal1.getTime());
            return DateFormat.format("E, MMM d, yyyy", cal1).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private NativeAdLayout nativeAdContainer;
    private NativeBannerAd nativeBannerAd;

    /**
     * Redraws the banner from scratch: old view bindings and children are cleared first, so a
     * second load does not stack layouts in the container.
     */
    private void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        nativeAdContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        nativeAdView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdView);

        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        // The ad-choices control is placed at index 0 so it sits before any other children of its
        // container.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and call-to-action react to taps; the icon view is passed to the SDK
        // separately.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        nativeBannerAd.registerViewForInteraction(nativeAdView, nativeAdIconView, clickableViews);
    }

    /**
     * The card holding the banner is hidden on error and shown once an ad loads.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_banner_native));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("divrsity", "onAdLoaded: " + ad);
                CardView cardView = findViewById(R.id.cv_native_ad);
                cardView.setVisibility(View.VISIBLE);
                // Draws only when the callback is for the ad held in the field, so a stale ad from
                // an earlier request is not drawn.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    /**
     * An expense passed in the intent puts the screen in edit mode; with no extra the screen adds
     * a new expense.
     */
    private void readExtras() {
        if (getIntent().hasExtra("expenceEntity")) {
            isNewExpense = false;
            expense = (Expense) getIntent().getSerializableExtra("expenceEntity");
        } else {
            isNewExpense = true;
        }
    }

    private void setCurrentDate() {
        dateText.setText(formatDate(System.currentTimeMillis()));
    }

    private void bindViews() {
        calendarLayout = findViewById(R.id.llCalendar);
        titleText = findViewById(R.id.etTitle);
        categoryIcon = findViewById(R.id.cvCategory);
        dateText = findViewById(R.id.tvDate);
        saveText = findViewById(R.id.tvSave);
        categoryLayout = findViewById(R.id.llCategory);
        descEdit = findViewById(R.id.etDesc);
        amountEdit = findViewById(R.id.etAmount);
        buttonCard = findViewById(R.id.cvButton);
        currencySymbolEdit = findViewById(R.id.etCurrnecySymbol);
        closeButton = findViewById(R.id.ivClose);
        toolbar = findViewById(R.id.toolbar);
        editFab = findViewById(R.id.fabEdit);

        categoryLayout.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        saveText.setOnClickListener(this);
        editFab.setOnClickListener(this);
        // Requires activity to be set before this runs, which onCreate does before calling
        // bindViews.
        database = new ExpenseDatabase(activity);

        // Shows the saved currency symbol, falling back to the rupee symbol
        // resource when none is stored.
        currencySymbolEdit.setText(Prefs.getString(
                PrefKeys.KEY_SYMBOL,
                getResources().getString(R.string.currency_inr_sym), activity));
    }

    /**
     * Shows the passed expense read-only with the button set to delete, until the edit button
     * unlocks the fields.
     */
    @SuppressLint("RestrictedApi")
    private void populateForEdit() {
        saveText.setText("DELETE");
        saveText.setPadding(10, 10, 10, 10);
        buttonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.dark_red));
        buttonCard.setRadius(10);
        editFab.setVisibility(View.VISIBLE);

        // Disabled until the edit button is pressed, so delete cannot be mixed with unsaved
        // changes.
        calendarLayout.setEnabled(false);
        categoryLayout.setEnabled(false);
        descEdit.setEnabled(false);
        amountEdit.setEnabled(false);


        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(expense.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Also sets selectedDate to the stored date, so an update that leaves the date alone
        // writes the same value back.
        dateText.setText(formatDate(date.getTime()));
        categoryIcon.setImageDrawable(AppUtils.getCategoryDrawable(expense.getIconName(), activity));
        // Keeps the expense's icon key, so an update without a new category choice preserves it.
        categoryKey = expense.getIconName();
        titleText.setText(expense.getCategory());
        descEdit.setText(expense.getDescription());
        // String concatenation of the double, which validateInput can parse again when delete or
        // update runs.
        amountEdit.setText(expense.getAmount() + "");
    }

    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
        cal1.set(year, monthOfYear, dayOfMonth);
        selectedDate = DateFormat.format("YYYY-MM-DD", cal1).toString();
        // formatDate writes selectedDate in yyyy-MM-dd form for the save step.
        dateText.setText(formatDate(cal1.getTimeInMillis()));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View view) {
        if (view == calendarLayout) {
            // The picker always opens on today, not on the date currently shown.
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    this,
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            // Dates after today cannot be picked.
            dpd.setMaxDate(now);
            dpd.show(getSupportFragmentManager(), "Datepickerdialog");
            dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        } else if (view == saveText) {
            // Runs before every branch, delete included; in edit mode the filled-in fields
            // normally pass.
            if (!validateInput())
                return;
            Intent intent;
            // Text set in this class is matched without regard to case, so the exact
            // capitalisation of the button text does not matter.
            if (saveText.getText().toString().equalsIgnoreCase("SAVE")) {
                Expense entity = new Expense();
                entity.setCategory(titleText.getText().toString().trim());
                entity.setDescription(descEdit.getText().toString().trim());
                entity.setDate(selectedDate);
                // Cannot throw here because validateInput has already parsed the same trimmed
                // text.
                entity.setAmount(Double.parseDouble(amountEdit.getText().toString().trim()));
                entity.setIconName(categoryKey);

                database.open();
                database.insertExpense(entity);

                // MainActivity is started and then this screen is finished, so going back does not
                // return to the form.
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                sendBroadcast(intent);
                finish();
            } else if (saveText.getText().toString().equalsIgnoreCase("UPDATE")) {
                Expense entity = new Expense();
                // Reuses the id of the passed expense so the update targets the existing row
                // instead of adding one.
                entity.setId(expense.getId());
                entity.setCategory(titleText.getText().toString().trim());
                entity.setDescription(descEdit.getText().toString().trim());
                entity.setDate(selectedDate);
                entity.setAmount(Double.parseDouble(amountEdit.getText().toString().trim()));
                entity.setIconName(categoryKey);

                database.open();
                database.updateExpense(entity);

                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                sendBroadcast(intent);
                finish();
            } else if (saveText.getText().toString().equalsIgnoreCase("DELETE")) {
                database.open();
                database.deleteExpense(expense.getId());

                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                sendBroadcast(intent);
                finish();
            } else {
                // Unknown button text does nothing and skips the exit animation below.
                return;
            }
            // Runs after finish so the closing transition uses these animations.
            overridePendingTransition(R.anim.stay, R.anim.push_to_bottom);
        } else if (view == closeButton) {
            onBackPressed();
            overridePendingTransition(R.anim.stay, R.anim.push_to_bottom);
        } else if (view == editFab) {
            // Moves from delete mode to update mode; the next tap on the button saves changes
            // instead of deleting.
            editFab.setVisibility(View.GONE);
            buttonCard.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.dark_red));
            saveText.setPadding(10, 10, 10, 10);
            saveText.setText("UPDATE");


            calendarLayout.setEnabled(true);
            categoryLayout.setEnabled(true);
            descEdit.setEnabled(true);
            amountEdit.setEnabled(true);
        } else if (view == categoryLayout) {
            showCategoryPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the layout must be set before any view lookup, activity before
        // bindViews and populateForEdit use it, and readExtras before the mode check.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expence);
        activity = this;

        // Started first so its progress dialog appears while the rest of the screen is set up.
        loadInterstitialAd();

        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        loadNativeBannerAd();

        bindViews();
        setupToolbar();
        readExtras();
        if (isNewExpense) {
            // A new expense starts on today, which also fills selectedDate for saving.
            setCurrentDate();
        } else {
            populateForEdit();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both ads are destroyed so their listeners do not outlive this screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (nativeBannerAd != null) nativeBannerAd.destroy();
    }

    /**
     * Checks that description and amount are non-empty after trimming and that the amount is a
     * number, as saving parses it. The title is not checked.
     */
    public boolean validateInput() {
        if (descEdit.getText().toString().trim().length() < 1) {
            descEdit.setError("Enter description");
            return false;
        } else if (amountEdit.getText().toString().trim().length() < 1) {
            amountEdit.setError("Please enter amount");
            return false;
        } else {
            try {
                Double.parseDouble(amountEdit.getText().toString().trim());
                return true;
            } catch (NumberFormatException e) {
                amountEdit.setError("Please enter amount");
                return false;
            }
        }
    }
}
