/*
 * Lets the user choose a country, which sets the stored flag, name and currency symbol, and turn a
 * four-digit passcode on or off through a switch. All state lives in Prefs under PrefKeys keys and
 * is read back into the views in onCreate. Picking a country saves the three values, refreshes the
 * row and sends an ACTION_COUNTRY_CHANGE_SETTING broadcast. Turning the switch on opens a keypad
 * dialog that stores the passcode only once four digits are entered. If the dialog closes before
 * that, its dismiss listener turns the switch back off.
 */
package tool.video.daytodayexpenses;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import countrypicker.CountryData;
import countrypicker.CountryPickerDialog;
import countrypicker.CountryPickerListener;
import tool.video.daytodayexpenses.utilities.PinEntryView;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    LinearLayout countryLayout;
    SwitchCompat passwordSwitch;
    ImageView countryIcon;
    TextView countryTitleView,countrySymbolView;
    /**
     * Replaced by a new dialog each time showCountryPicker runs; the selection listener dismisses
     * whichever instance this field holds at that moment.
     */
    private CountryPickerDialog countryPicker;
    /**
     * Set to this in onCreate before any Prefs call; the listeners use it as the Context for
     * Prefs.
     */
    Activity activity;
    /**
     * Must run after setContentView, since every lookup here searches that layout; it also routes
     * taps on the country row to onClick.
     */
    private void initViews(){
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_settings);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called on
        // the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        countryLayout = findViewById(R.id.llCountry);
        passwordSwitch = findViewById(R.id.switchPassword);
        countryIcon = findViewById(R.id.ivCountryIcon);
        countryTitleView = findViewById(R.id.tvCountryTitle);
        countrySymbolView = findViewById(R.id.tvCountrySymbol);
        countryLayout.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        activity = this;
        initViews();
        // Refresh the stored flag for the saved country; the index only advances when a lookup succeeds
        int i = 0;
        while (i < CountryData.countryCodes.length) {
            try {
                if (Prefs.getString(PrefKeys.KEY_NAME, activity).equalsIgnoreCase(CountryData.countries[i].getName())){
                  Prefs.putInt(PrefKeys.KEY_FLAG, CountryData.countries[i].getFlag(), activity);
                }
                i++;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Reads the flag after the loop above has had a chance to rewrite it for the saved name.
        countryIcon.setBackgroundResource(Prefs.getInt(PrefKeys.KEY_FLAG, activity));
        countryTitleView.setText(Prefs.getString(PrefKeys.KEY_NAME, activity));
        // With no stored symbol, the INR string resource is shown instead.
        countrySymbolView.setText(Prefs.getString(PrefKeys.KEY_SYMBOL, getResources().getString(R.string.currency_inr_sym),
                activity));
        passwordSwitch.setSwitchPadding(10);
        // The saved state is applied before the listener is attached, so restoring a checked
        // switch does not open the passcode dialog.
        if(Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, false,activity))
        passwordSwitch.setChecked(true);
        passwordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
               // Turning the switch on does not store the flag yet; the dialog stores it after
               // four digits. Turning it off clears only the flag, and the stored passcode string
               // stays in Prefs.
               if(isChecked){
                   showPasscodeDialog(activity,R.style.BottomToTop);
               }else {
                   Prefs.putBoolean(PrefKeys.KEY_IS_PASSWORD,false,activity) ;
               }
            }
        });
    }
    /**
     * Builds a new picker each time it runs, loaded with every country from CountryData, and shows
     * it under the tag COUNTRY_PICKER.
     */
    private void showCountryPicker(){

        countryPicker = CountryPickerDialog.newInstance(getString(R.string.select_country));
        countryPicker.setStyle(DialogFragment.STYLE_NORMAL,
                R.style.dialog_style);
        countryPicker.setCountriesList(CountryData.getAllCountries());
        countryPicker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                // Looks up the chosen code in countryCodes to find the index into currencySymbols,
                // since the two arrays match entry by entry. If no code matches, nothing is saved
                // and the dialog still closes.
                for(int i=0;i< CountryData.countryCodes.length;i++){
                if(code.equalsIgnoreCase(CountryData.countryCodes[i])){
                    Prefs.putInt(PrefKeys.KEY_FLAG,flagDrawableResID, activity);
                    Prefs.putString(PrefKeys.KEY_NAME,name, activity);
                    Prefs.putString(PrefKeys.KEY_SYMBOL,CountryData.currencySymbols[i], activity);
                    countryTitleView.setText(name);
                    countrySymbolView.setText(CountryData.currencySymbols[i]);
                    countryIcon.setBackgroundResource(flagDrawableResID);
                    Intent intent=new Intent();
                    // Tells listening components that the country settings changed. The intent
                    // carries only the action, so receivers must read the new values from Prefs.
                    intent.setAction(PrefKeys.ACTION_COUNTRY_CHANGE_SETTING);
                    sendBroadcast(intent);
                }

            }
            // Dismissed whether or not a code matched.
            countryPicker.dismiss();

            }
        });

        countryPicker.show(getSupportFragmentManager(),"COUNTRY_PICKER");

    }
    /**
     * Every menu item is handled as the up button: the screen closes with the stay and
     * push_to_left animations.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.push_to_left);
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    public void onClick(View view) {
        // Only the country row is registered with this listener in initViews.
        if(view == countryLayout){
         showCountryPicker();
        }
    }
    /**
     * Shows a full-screen, translucent keypad dialog and returns it. The anim style resource
     * becomes the window animation. Typed digits go into a PinEntryView, and the passcode and the
     * flag are saved once the entry reaches four characters.
     */
    public Dialog showPasscodeDialog(final Activity activity, int anim) {
        final Dialog dialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.passcode_view,
                null, false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = anim;
        dialog.setCancelable(true);
        // Runs on every close, including the back key. If the close came before the fourth digit,
        // the flag is still false and the switch turns off. That fires the switch listener with
        // false, which writes false again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!Prefs.getBoolean(PrefKeys.KEY_IS_PASSWORD, false,activity)) {
                   passwordSwitch.setChecked(false);
                }
            }
        });
        final PinEntryView pinView = layout
                .findViewById(R.id.pinEntryView);

        final TextView tv1 = layout
                .findViewById(R.id.tv1);
        final TextView tv2 = layout
                .findViewById(R.id.tv2);
        final TextView tv3 = layout
                .findViewById(R.id.tv3);
        final TextView tv4 = layout
                .findViewById(R.id.tv4);
        final TextView tv5 = layout
                .findViewById(R.id.tv5);
        final TextView tv6 = layout
                .findViewById(R.id.tv6);
        final TextView tv7 = layout
                .findViewById(R.id.tv7);
        final TextView tv8 = layout
                .findViewById(R.id.tv8);
        final TextView tv9 = layout
                .findViewById(R.id.tv9);
        final TextView tv0 = layout
                .findViewById(R.id.tv0);
        final ImageView  deleteIcon = layout.findViewById(R.id.ivDelete);
        // Disabled so the PIN can change only through the keypad buttons below.
        pinView.setEnabled(false);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every setText from the keypad lands here. On the fourth character the flag is
                // written before dismiss, so the dismiss listener sees true and leaves the switch
                // on.
                if (editable.length() == 4) {
                    if (dialog != null && dialog.isShowing()) {
                        Prefs.putBoolean(PrefKeys.KEY_IS_PASSWORD,true, activity);
                        // Stored as the trimmed text of the entry, for example "1234".
                        Prefs.putString(PrefKeys.KEY_PASSWORD,editable.toString().trim(), activity);
                        dialog.dismiss();
                    }

                }
            }
        });
        // Each digit key appends its own label to the current entry. For example, with "12"
        // entered, tapping tv3 gives "123". There is no cap here because the dialog closes at
        // four.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText()+tv1.getText().toString());
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv2.getText().toString());
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv3.getText().toString());
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv4.getText().toString());
            }
        });
        tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv5.getText().toString());
            }
        });
        tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv6.getText().toString());
            }
        });

        tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv7.getText().toString());
            }
        });
        tv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv8.getText().toString());
            }
        });
        tv9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv9.getText().toString());
            }
        });
        tv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinView.setText(pinView.getText().toString()+tv0.getText().toString());
            }
        });
        // Removes the last character; with an empty entry the tap does nothing.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(pinView.getText().toString().length() > 0) {
                    pinView.setText(pinView.getText().toString()
                            .substring(0, pinView.getText().toString().length() -1));
                }
            }
        });
        dialog.show();
        return dialog;

    }

}
