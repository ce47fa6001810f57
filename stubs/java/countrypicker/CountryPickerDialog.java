// Small replacement for a country-picker library: a dialog listing countries (flag and name),
// built in code; a tap reports the country to the listener, and the caller dismisses it.
package countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * setCountriesList copies the given list (null gives an empty one), and the adapter reads that
 * field. Rows are built in code, with the flag at child 0 and the name at child 1, and are reused
 * through convertView. The title comes from the argument given to newInstance.
 */
public class CountryPickerDialog extends DialogFragment {
    private static final String ARG_TITLE = "title";
    private List<Country> countries = new ArrayList<>();
    private CountryPickerListener listener;

    public static CountryPickerDialog newInstance(String title) {
        CountryPickerDialog dialog = new CountryPickerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCountriesList(List<Country> countries) {
        this.countries = countries == null ? new ArrayList<Country>() : new ArrayList<>(countries);
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        final float dp = context.getResources().getDisplayMetrics().density;
        getDialog().setTitle(getArguments().getString(ARG_TITLE));
        ListView list = new ListView(context);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public Object getItem(int position) {
                return countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(context);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding((int) (16 * dp), (int) (10 * dp), (int) (16 * dp), (int) (10 * dp));
                    LinearLayout.LayoutParams flagParams =
                            new LinearLayout.LayoutParams((int) (32 * dp), (int) (20 * dp));
                    flagParams.rightMargin = (int) (12 * dp);
                    row.addView(new ImageView(context), flagParams);
                    TextView name = new TextView(context);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    row.addView(name);
                }
                Country country = countries.get(position);
                ((ImageView) row.getChildAt(0)).setImageResource(country.getFlag());
                ((TextView) row.getChildAt(1)).setText(country.getName());
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = countries.get(position);
                if (listener != null) {
                    listener.onSelectCountry(country.getName(), country.getCode(),
                            country.getCurrencySymbol(), country.getFlag());
                }
            }
        });
        return list;
    }
}
