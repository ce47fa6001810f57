/*
 * Lists a total per month from ExpenseDatabase.getMonthlyTotals in a RecyclerView, or shows an
 * empty view when there are none. onCreate binds the views and toolbar and then calls loadReports,
 * which fills the reports field. The inner ReportAdapter reads that field directly for its count
 * and rows. Each row shows the first character of the month label on a card colored from the
 * rainbow array, the label itself, and the stored symbol with the total on a card colored by the
 * report.
 */
package tool.video.daytodayexpenses;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import expensedb.ExpenseDatabase;
import model.MonthReport;
import tool.video.daytodayexpenses.utilities.PrefKeys;
import tool.video.daytodayexpenses.utilities.Prefs;

public class MonthWiseReportActivity extends AppCompatActivity {
    RecyclerView reportList;
    FrameLayout emptyView;
    Toolbar toolbar;
    ArrayList<MonthReport> reports;
    Activity activity;

    /**
     * The layout manager and adapter are attached only when there is at least one report;
     * otherwise the list gets no adapter and only the empty view shows.
     */
    private void loadReports() {
        ExpenseDatabase database = new ExpenseDatabase(activity);
        database.open();
        reports = database.getMonthlyTotals();
        if (reports.size() > 0) {
            emptyView.setVisibility(View.GONE);
            reportList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            reportList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            reportList.setAdapter(new ReportAdapter(activity));
        } else {
            // Show empty view
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        reportList = findViewById(R.id.rvMonth);
        emptyView = findViewById(R.id.frameLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Month Wise Report");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_wise_report);

        activity = this;
        bindViews();
        loadReports();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, goes back with the push_to_left transition.
        onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.push_to_left);
        return super.onOptionsItemSelected(item);
    }

    public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

        /**
         * Starts at 0, so the first bind jumps to the last color and each bind steps one lower.
         * With 7 colors the indices run 6, 5, 4, 3, 2, 1 and then back to 6, so index 0 is never
         * used. Colors follow bind order, not row position.
         */
        int colorIndex;
        int[] colors;

        ReportAdapter(Context context) {
            colors = context.getResources().getIntArray(R.array.rainbow);
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_report, parent, false);
            return new ReportViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ReportViewHolder holder, final int position) {
            MonthReport report = reports.get(position);
            if (colorIndex == 0) colorIndex = colors.length - 1;
            holder.characterCard.setCardBackgroundColor(colors[colorIndex]);
            colorIndex--;
            // Shows only the first character of the trimmed month label.
            holder.characterText.setText("" + report.getMonth().trim().charAt(0));
            holder.monthYearText.setText(report.getMonth());
            // The amount card's color comes from the report itself, not from the rainbow array.
            holder.amountCard.setCardBackgroundColor(report.getColor());
            // The symbol falls back to the INR resource.
            holder.amountText.setText(Prefs.getString(PrefKeys.KEY_SYMBOL, activity.getResources().getString(R.string.currency_inr_sym), activity) + new DecimalFormat("##.##").format(report.getTotal()));
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }

        public class ReportViewHolder extends RecyclerView.ViewHolder {
            CardView characterCard;
            CardView amountCard;
            TextView characterText;
            TextView monthYearText;
            TextView amountText;

            public ReportViewHolder(View itemView) {
                super(itemView);
                characterCard = itemView.findViewById(R.id.cvCaracter);
                amountCard = itemView.findViewById(R.id.cvAmount);
                characterText = itemView.findViewById(R.id.tvCaracter);
                monthYearText = itemView.findViewById(R.id.tvMonthAndYear);
                amountText = itemView.findViewById(R.id.tvAmount);
            }
        }
    }
}
