/*
 * Shows one month of expenses from ExpenseDatabase in a RecyclerView with sticky headers, along
 * with that month's total prefixed by the stored currency symbol. The year and month spinners
 * write selectedYear and selectedMonth and then call showMonth. showMonth builds the "yyyy-MM"
 * key, loads the list and the total, and rebuilds the adapter; year and monthNumber keep that key
 * so updateTotal can be rerun on its own. onCreate must bind views and create the database before
 * setupSpinners, because the selection listeners call showMonth. A broadcast receiver refreshes
 * the screen after an expense is added or the country changes, and the options menu opens settings
 * or the monthly report.
 */
package tool.video.daytodayexpenses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import expensedb.ExpenseDatabase;
import adapter.ExpenseAdapter;
import model.Expense;
import countrypicker.CountryData;
import countrypicker.CountryPickerDialog;
import countrypicker.CountryPickerListener;
import stickyheader.StickyHeaderDecoration;
import stickyheader.StickyHeaderTouchListener;
import tool.video.daytodayexpenses.SplashExit.activities.FirstSplashActivity;
import tool.video.daytodayexpenses.SplashExit.activities.SecondSplashActivity;
import tool.video.daytodayexpenses.utilities.AppUtils;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class MainActivity extends AppCompatActivity {
    /**
     * Indexed both by Calendar.MONTH (0 is January) and by the month spinner position, so a
     * spinner position and a calendar month always name the same month.
     */
    static final String[] MONTH_NAMES = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    RecyclerView expenseList;
    Spinner yearSpinner, monthSpinner;
    Toolbar toolbar;
    TextView amountText;
    private InterstitialAd interstitialAd;
    Activity activity;
    ExpenseDatabase database;
    FloatingActionButton addButton;
    FrameLayout emptyView;
    StickyHeaderDecoration headerDecoration;
    StickyHeaderTouchListener headerTouchListener;
    ExpenseAdapter expenseAdapter;
    private CountryPickerDialog countryPicker;
    BroadcastReceiver dataReceiver;
    /**
     * Stays null until setupSpinners fills it with one string per year from 2010 to the current
     * year; year spinner positions index into this list.
     */
    ArrayList<String> years = null;
    /**
     * Replaced by every showMonth call and handed to a new ExpenseAdapter each time.
     */
    public ArrayList<Expense> expenses = new ArrayList<>();
    /**
     * monthNumber is always two digits, set by showMonth. The receiver passes selectedMonth and
     * selectedYear to showMonth for any action other than the country change.
     */
    String monthNumber = "0";
    /**
     * Used in the "year-monthNumber" key by the receiver and the country picker, so it must hold
     * the year last passed to showMonth.
     */
    String year = "2017";
    /**
     * onCreate presets both to today, so whichever spinner fires first still passes a real year
     * and month to showMonth.
     */
    String selectedYear = "", selectedMonth = "";

    @Override
    public void onBackPressed() {

        // Back does not return to an earlier screen: it sets the static
        // FirstSplashActivity.exitFlag to 1, opens SecondSplashActivity and finishes this
        // activity.
        FirstSplashActivity.exitFlag = 1;
        startActivity(new Intent(this, SecondSplashActivity.class));
        finish();
    }

    /**
     * Runs on every onResume, so each resume builds a new ad and request and drops any earlier
     * one.
     */
    private void loadInterstitialAd(Context context) {

        interstitialAd = new InterstitialAd(context);

        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the field means a closed or failed ad is never shown again;
                // showInterstitialAd does nothing until the next onResume loads a fresh one.
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }


    /**
     * Parses the full English month name, as MONTH_NAMES holds it. If parsing fails, the calendar
     * keeps today's date, so the current month is used. Example: "March" gives MONTH 2, plus 1 is
     * 3, formatted "03" in Latin digits, so the query key is the year, a dash and "03".
     */
    private void showMonth(String month, String year) {
        Calendar cal = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("MMMM", Locale.ENGLISH).parse(month);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DecimalFormat mFormat = new DecimalFormat("00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        double monthActual = cal.get(Calendar.MONTH) + 1;

        monthNumber = mFormat.format(monthActual);
        this.year = year;
        // The database is opened before every query here; updateTotal and seedCategories do the
        // same on their own.
        database.open();
        expenses = database.getExpensesByMonth(this.year + "-" + monthNumber);

        // The list is rebuilt even when empty, so rows from the previously shown month are cleared
        // while the empty view covers the screen.
        if (expenses.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The total uses the same "year-MM" key as the list query, so both always describe the
        // same month.
        updateTotal(String.format("%s-%s", this.year, monthNumber));
        setupExpenseList();
    }

    /**
     * Takes a "yyyy-MM" key and shows the symbol followed by the month total. The symbol falls
     * back to the INR resource when none is stored. The "##.##" pattern has no grouping and at
     * most two decimals, so 1234.5 shows as "1234.5" and 1200.0 as "1200". It uses the default
     * locale's decimal separator, unlike the month key.
     */
    private void updateTotal(String date) {
        database.open();
        double total = database.getMonthTotal(date);
        amountText.setText(String.format("%s%s", Prefs.getString(PrefKeys.KEY_SYMBOL, getResources().getString(R.string.currency_inr_sym), activity), new DecimalFormat("##.##").format(total)));
    }

    @SuppressLint("ResourceType")
    private void seedCategories() {
        database.open();
        database.deleteAllCategories();
        for (TypedArray category : AppUtils.getTypedArrays(this, "categories")) {
            database.insertCategory(category.getString(0), category.getString(1));
        }
    }

    /**
     * Must run before anything calls showMonth, because it creates the database. The add button
     * opens AddExpenceActivity; the list is reloaded afterwards only when the receiver gets a
     * broadcast.
     */
    private void bindViews() {
        amountText = findViewById(R.id.tvAmount);
        emptyView = findViewById(R.id.frameLayout);
        expenseList = findViewById(R.id.rvExpenceList);
        addButton = findViewById(R.id.fab_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, AddExpenceActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_from_bottom, R.anim.stay);
            }
        });
        database = new ExpenseDatabase(activity);
    }

    /**
     * Builds a fresh adapter, header decoration and header touch listener for the current expenses
     * on each call. The old decoration and listener are removed first.
     */
    private void setupExpenseList() {
        // Without this removal every month change would stack another decoration, and headers
        // would draw once per earlier call.
        if (headerDecoration != null) expenseList.removeItemDecoration(headerDecoration);
        // Set layout manager to position the items
        expenseList.setLayoutManager(new LinearLayoutManager(this));
        // Create an instance of ExpenseAdapter
        expenseAdapter = new ExpenseAdapter(this, expenses);
        // Attach the adapter to the recyclerview to populate items
        expenseList.setAdapter(expenseAdapter);
        headerDecoration = new StickyHeaderDecoration(expenseAdapter);
        expenseList.addItemDecoration(headerDecoration);
        // Handle touches on the sticky headers; the old listener goes, like the old decoration.
        if (headerTouchListener != null) expenseList.removeOnItemTouchListener(headerTouchListener);
        headerTouchListener = new StickyHeaderTouchListener(expenseList, headerDecoration);
        expenseList.addOnItemTouchListener(headerTouchListener);
        // Listen for adapter change to update sticky headers
        expenseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Cached headers are dropped whenever the adapter reports a full data change, so
                // they match the new rows.
                headerDecoration.invalidateHeaders();
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void showCountryPicker() {

        countryPicker = CountryPickerDialog.newInstance(getString(R.string.select_country));
        countryPicker.setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_style);
        countryPicker.setCancelable(false);
        countryPicker.setCountriesList(CountryData.getAllCountries());
        countryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String symbol, int flagDrawableResID) {
                int i = 0;
                for (i = 0; i < CountryData.COUNTRY_CODES.length; i++) {
                    if (code.equalsIgnoreCase(CountryData.COUNTRY_CODES[i])) {
                        Prefs.putInt(PrefKeys.KEY_FLAG, flagDrawableResID, activity);
                        Prefs.putString(PrefKeys.KEY_NAME, name, activity);
                        // The symbol comes from CURRENCY_SYMBOLS at the matched index, not from
                        // the listener's own symbol argument.
                        Prefs.putString(PrefKeys.KEY_SYMBOL, CountryData.CURRENCY_SYMBOLS[i], activity);
                        Prefs.putBoolean(PrefKeys.KEY_IS_FIRST_TIME, false, activity);
                        updateTotal(year + "-" + monthNumber);
                    }
                }
                countryPicker.dismiss();
            }
        });
        countryPicker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    @SuppressLint("ResourceType")
    private void setupSpinners() {
        yearSpinner = findViewById(R.id.spinner_nav);
        monthSpinner = findViewById(R.id.spinner_month);
        years = new ArrayList<>();

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2010; i <= thisYear; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        yearSpinner.setAdapter(adp1);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {

                selectedYear = years.get(postion);
                showMonth(selectedMonth, selectedYear);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The last position is always the current year, because the loop ends at thisYear.
        yearSpinner.setSelection(years.size() - 1);


        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, MONTH_NAMES);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapter);

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {

                selectedMonth = MONTH_NAMES[postion];
                showMonth(selectedMonth, selectedYear);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Calendar.MONTH is zero-based, the same as the MONTH_NAMES positions.
        monthSpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // getSupportActionBar relies on setSupportActionBar having just installed the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;

        // These defaults must be set before setupSpinners, because a spinner callback uses the
        // other spinner's field.
        Calendar cal = Calendar.getInstance();
        selectedYear = String.valueOf(cal.get(Calendar.YEAR));
        selectedMonth = MONTH_NAMES[cal.get(Calendar.MONTH)];


        Log.e("mjmjmj", "red=== " + selectedYear + "  -- " + selectedMonth);


        bindViews();
        setupToolbar();
        // First-run setup runs whenever this pref is missing or false; because seedCategories
        // clears the table first, running it again does not duplicate categories.
        if (!Prefs.getBoolean(PrefKeys.KEY_IS_FIRST_TIME_ALARM_SET, false, activity)) {
            AppUtils.init(getApplicationContext());
            seedCategories();
        }
        // The picker opens only when the stored flag is -1, whatever KEY_IS_FIRST_TIME holds.
        if (Prefs.getBoolean(PrefKeys.KEY_IS_FIRST_TIME, true, activity) || Prefs.getInt(PrefKeys.KEY_FLAG, activity) == -1) {
            // Launch CountryPicker to set country
            if (Prefs.getInt(PrefKeys.KEY_FLAG, activity) == -1) showCountryPicker();
        }
        // When a password is enabled, AppUtils.showDialog is shown over this screen on every
        // create.
        if (Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, false, activity)) {
            AppUtils.showDialog(activity, R.style.BottomToTop);
        }

        // setupSpinners comes after bindViews, because its listeners call showMonth, which needs
        // the views and the database.
        setupSpinners();

        // The country change refreshes only the total, not the list. Any other action reloads the
        // selected month. Actions compare case-insensitively.
        dataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equalsIgnoreCase(PrefKeys.ACTION_COUNTRY_CHANGE_SETTING)) updateTotal(year + "-" + monthNumber);
                else showMonth(selectedMonth, selectedYear);
            }
        };
        // One receiver is registered under two filters; the single unregisterReceiver call in
        // onDestroy removes both registrations.
        registerReceiver(dataReceiver, new IntentFilter(PrefKeys.ACTION_ADD_EXPENSE));
        registerReceiver(dataReceiver, new IntentFilter(PrefKeys.ACTION_COUNTRY_CHANGE_SETTING));

        // Show expenses for the year passed into intent
        if (getIntent().hasExtra(PrefKeys.KEY_NOTIFICATION))
            yearSpinner.setSelection(years.indexOf(getIntent().getStringExtra(PrefKeys.KEY_NOTIFICATION)));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(dataReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The target activity is started first and the ad is shown on top of it, but only if an ad
        // is loaded.
        if (id == R.id.action_settings) {
            startActivity(new Intent(activity, SettingActivity.class));
            showInterstitialAd();
        }

        if (id == R.id.action_report) {
            startActivity(new Intent(activity, MonthWiseReportActivity.class));
            showInterstitialAd();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showInterstitialAd() {
        // The field is null before the first load and after a close or a failed load; isLoaded
        // skips an ad that is still loading.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        loadInterstitialAd(this);
    }
}
