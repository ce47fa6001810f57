/*
 * Dialog that lists every category stored in ExpenseDatabase as a coloured card with its name and
 * icon. onCreateView loads the categories into a field that both the adapter and the click handler
 * read, so a clicked position maps straight to its Category. A tap passes the category's id, name
 * and icon name to the listener given through setListener. With no listener set, taps do nothing,
 * and the dialog never dismisses itself.
 */
package tool.video.daytodayexpenses.utilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.DialogFragment;

import expensedb.ExpenseDatabase;

import model.Category;

import java.util.ArrayList;

import tool.video.daytodayexpenses.R;

public class CategoryPickerDialog extends DialogFragment {

    LayoutInflater layoutInflater;
    private ListView categoryListView;
    ArrayList<Category> categories;
    CategoryAdapter categoryAdapter;
    private CategoryPickerListener selectionListener;

    public static CategoryPickerDialog newInstance() {
        CategoryPickerDialog fragment = new CategoryPickerDialog();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.category_picker, null);

        layoutInflater = inflater;
        getDialog().setTitle("Select Category");
        // Fixes the dialog window to the cp_dialog_width and cp_dialog_height dimensions instead
        // of letting it wrap the list.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.cp_dialog_width),
                getResources().getDimensionPixelSize(R.dimen.cp_dialog_height));
        categoryListView = view.findViewById(R.id.category_picker_listview);

        categories = new ArrayList<>();
        ExpenseDatabase db = new ExpenseDatabase(getContext());
        db.open();
        // The list returned by the database replaces the empty one created just above.
        categories = db.getAllCategories();

        categoryAdapter = new CategoryAdapter();
        categoryListView.setAdapter(categoryAdapter);

        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectionListener != null) {
                    final Category category = categories.get(position);
                    selectionListener.onCategorySelected(category.getId(), category.getName(), category.getIconName());
                }
            }
        });

        return view;
    }

    public void setListener(CategoryPickerListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Adapter over the fragment's categories list. Its field initialiser needs the fragment's
     * context, which is present because the adapter is created inside onCreateView.
     */
    public class CategoryAdapter extends BaseAdapter {

        /**
         * Index into rainbowColors shared by all getView calls. It advances once per call rather
         * than per position, so a row's colour depends on how many rows were bound before it.
         */
        int i = 0;
        int[] rainbowColors = getContext().getResources().getIntArray(R.array.rainbow);

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Category category = categories.get(position);
            View v = convertView;
            // A recycled row is reused and only rebound. A new row is inflated only when the list
            // has none to give.
            if (v == null) {
                v = layoutInflater.inflate(R.layout.item_category, null);
            }

            TextView txtCategory = v.findViewById(R.id.row_title);
            ImageView txtCategoryIcon = v.findViewById(R.id.row_icon);
            CardView cardView = v.findViewById(R.id.cvCategory);

            // Cycle through the rainbow colours for the card backgrounds
            if (i >= rainbowColors.length) {
                i = 0;
            }

            // The post-increment reads the colour first. For example, with a five-colour array the
            // calls use indexes 0 to 4, and the check above resets the sixth call to 0.
            cardView.setCardBackgroundColor(rainbowColors[i++]);
            txtCategory.setText(category.getName());
            txtCategoryIcon.setImageDrawable(AppUtils.getCategoryDrawable(category.getIconName(), getContext()));

            return v;
        }
    }


}
