/*
 * Exercises four library-style classes directly on the app context from AppTest, not through a
 * screen. It checks the PIN entry view's length cap, its dot drawables and its state restore. It
 * also checks a saved-state parcel round trip, ad size numbers and equality, and the expense
 * adapter's item ids.
 */
package tool.video.daytodayexpenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;

import java.util.ArrayList;

import adapter.ExpenseAdapter;
import ads.AdSize;
import model.Expense;
import savedstate.ExtendableSavedState;
import tool.video.daytodayexpenses.utilities.PinEntryView;

public class LibraryClassesTest extends AppTest {

    /**
     * The view is built under AppTheme through a theme wrapper and given a fixed id, because
     * Android saves and restores view state only for views that have an id; the restored copy gets
     * the same id so its entry in the SparseArray is found.
     */
    private static PinEntryView pinView() {
        PinEntryView view = new PinEntryView(new ContextThemeWrapper(context(), R.style.AppTheme));
        view.setId(7);
        return view;
    }

    /**
     * Reads which drawable resource a box's background was created from, via Robolectric's shadow,
     * so a filled dot can be told from a blank one.
     */
    private static int dot(PinEntryView view, int box) {
        return shadowOf(view.getChildAt(box).getBackground()).getCreatedFromResId();
    }

    @Test
    public void pinEntryViewKeepsItsLengthShowsDotsAndRestoresItsText() {
        PinEntryView view = pinView();
        // Six digits go in but only "1234" is expected back, so the view must cap its text at four
        // characters.
        view.setText("123456");
        assertEquals("1234", view.getText().toString());
        view.setText("12");
        // With "12", box index 1 (the second digit) must show a filled dot and box index 2 a blank
        // one.
        assertEquals(R.drawable.ic_fill_round_white_24dp, dot(view, 1));
        assertEquals(R.drawable.ic_fill_blank_round_white_24dp, dot(view, 2));

        // Saves into a SparseArray and restores into a fresh view with the same id, as a
        // configuration change would.
        SparseArray<Parcelable> state = new SparseArray<>();
        view.saveHierarchyState(state);
        PinEntryView restored = pinView();
        restored.restoreHierarchyState(state);
        assertEquals("12", restored.getText().toString());
    }

    @Test
    public void extendableSavedStateKeepsItsBundlesThroughAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(ExtendableSavedState.EMPTY_STATE);
        Bundle first = new Bundle(), second = new Bundle();
        first.putInt("count", 3);
        second.putString("name", "Rent");
        state.states.put("first", first);
        state.states.put("second", second);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 after writing, or createFromParcel would start
        // reading past the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);

        assertEquals(2, read.states.size());
        assertEquals(3, read.states.get("first").getInt("count"));
        assertEquals("Rent", read.states.get("second").getString("name"));
    }

    @Test
    public void adSizeReportsItsNumbersAndEqualsBySize() {
        assertEquals(320, AdSize.BANNER.getWidth());
        assertEquals(50, AdSize.BANNER.getHeight());
        // A fresh 320x50 size must equal BANNER, so the wrapper is expected to compare by the
        // wrapped numbers rather than by identity.
        assertEquals(AdSize.BANNER, new AdSize(new com.google.android.gms.ads.AdSize(320, 50)));
        assertNotEquals(AdSize.BANNER, AdSize.FULL_BANNER);
    }

    @Test
    public void expenseRowsHaveStableIds() {
        ArrayList<Expense> expenses = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Expense expense = new Expense();
            expense.setId(id);
            expense.setDate("2024-05-01");
            expenses.add(expense);
        }
        ExpenseAdapter adapter = new ExpenseAdapter(context(), expenses);
        assertTrue(adapter.hasStableIds());
        // A second adapter over the same list must give row 0 the same id, so ids must come from
        // the rows' data and not from the adapter instance.
        assertEquals(adapter.getItemId(0), new ExpenseAdapter(context(), expenses).getItemId(0));
        assertNotEquals(adapter.getItemId(0), adapter.getItemId(1));
    }
}
