/*
 * Binds a list of expenses to RecyclerView rows and to sticky date headers. Rows sharing a date
 * get the same header id, so one header shows above each run of same-date rows. Each header shows
 * a label built from the date. Each row shows the expense's icon, category colour, description and
 * amount, and the amount card takes the next colour from a palette. Tapping a row opens
 * AddExpenceActivity with that row's expense.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import model.Expense;
import stickyheaders.StickyHeaderAdapter;
import tool.video.daytodayexpenses.AddExpenceActivity;
import tool.video.daytodayexpenses.R;
import tool.video.daytodayexpenses.utilities.AppUtils;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class ExpenseAdapter extends StableIdAdapter
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Read by position in every bind, so positions here must match the adapter's notified changes.
     */
    private List<Expense> items;
    private Context context;
    /**
     * The palette index shared across all binds, so colours follow bind order, not position, and a
     * row may get a different colour when it is bound again.
     */
    int colorIndex;
    int[] rainbowColors;

    public ExpenseAdapter(Context context, List<Expense> items) {
        this.items = items;
        this.context = context;
        rainbowColors = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the expense's database id, so expenses on the same date stay apart.
        return getItem(position).getId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ExpenseAdapter.HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_header, parent, false));
    }

    /**
     * Parses the date as yyyy-MM-dd. It returns "Today" or "Yesterday" when the date falls on the
     * current or previous calendar day, and otherwise a label with the short weekday, short month
     * and day of month. If parsing fails, it returns the empty string.
     */
    public String formatDateLabel(Context context, String date) {
        String result = "";

        try {

            String sent = date;
            SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
            long sentTime = form.parse(sent).getTime();

            Calendar sentCalendar = Calendar.getInstance();
            sentCalendar.setTimeInMillis(sentTime);

            Calendar nowCalendar = Calendar.getInstance();
            Calendar yesterdayCalendar = Calendar.getInstance();
            // Calendar.add rolls across month and year ends, so the first day of a year still
            // finds the last day of the previous year as yesterday.
            yesterdayCalendar.add(Calendar.DATE, -1);
            if (isSameDay(nowCalendar, sentCalendar)) {
                result = "Today";
            } else if (isSameDay(yesterdayCalendar, sentCalendar)) {
                result = "Yesterday";
            } else {
                result = DateFormat.format("E, MMM d", sentCalendar).toString();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Time of day is ignored: only the year and the day within the year are compared.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // A null date leaves the header view as it was.
        if (viewholder instanceof ExpenseAdapter.HeaderViewHolder && getItem(position).getDate() != null) {
            ((HeaderViewHolder) viewholder).headerText.setText(formatDateLabel(context, String.valueOf(getItem(position).getDate())));
        }
    }
    @Override
    public long getHeaderId(int position) {
        // Equal dates hash alike, so consecutive rows on the same date share one header. The value
        // is taken with hashCode, so distinct dates with the same hash would also share a header.
        return getItem(position).getDate().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
        final Expense expense = items.get(position);

        // A row whose expense names no icon shows none, not a recycled row's icon.
        if(!TextUtils.isEmpty(expense.getIconName())) {
            ((ItemViewHolder) viewholder).icon.setImageDrawable(AppUtils.getCategoryDrawable(expense.getIconName(), context));
        } else ((ItemViewHolder) viewholder).icon.setImageDrawable(null);
        ((ItemViewHolder) viewholder).categoryCard.setCardBackgroundColor(expense.getColor());
        ((ItemViewHolder) viewholder).description.setText(expense.getDescription());
        ((ItemViewHolder) viewholder).amountText.setText(Prefs.getString(PrefKeys.KEY_SYMBOL, context.getResources().getString(R.string.currency_inr_sym),context)+new DecimalFormat("##.##").format(expense.getAmount()));

        // The index starts at zero, so the first bind resets it to the last entry. With seven
        // colours, binds use indices 6, 5, 4, 3, 2, 1, and then the zero index triggers a reset
        // back to 6.
        if(colorIndex == 0) {
            colorIndex = rainbowColors.length -1;
        }

        ((ItemViewHolder) viewholder).amountCard.setCardBackgroundColor(rainbowColors[colorIndex]);
        colorIndex--;

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent new_expence_intent = new Intent(context, AddExpenceActivity.class);
                // The position is captured when the row is bound, so it indexes the list as it
                // stood at that bind.
                new_expence_intent.putExtra("expenceEntity", items.get(position));
                context.startActivity(new_expence_intent);
            }
        });

    }

    public Expense getItem(int position) {
        return items.get(position);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView description;
        TextView amountText;
        CardView amountCard;
        CardView categoryCard;

        /**
         * Views are looked up once per holder, so each bind reuses these references instead of
         * searching the layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.row_icon);
            description = itemView.findViewById(R.id.tvDesc);
            amountText = itemView.findViewById(R.id.tvAmount);
            amountCard = itemView.findViewById(R.id.cvAmount);
            categoryCard = itemView.findViewById(R.id.cvCategory);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header);
        }
    }
}
