/*
 * Stores expenses and spending categories in two SQLite tables and turns query rows into model
 * objects. Android's open helper runs onCreate or onUpgrade when open first obtains the writable
 * connection, and every other method then uses that static connection. Month queries match
 * strftime('%Y-%m', date), so the month argument must be a four-digit year, a dash and a two-digit
 * month. Expense and monthly lists take colours from the rainbow palette in turn, starting again
 * at its first entry when rows outnumber colours.
 */
package expensedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import model.Category;
import model.Expense;
import model.MonthReport;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tool.video.daytodayexpenses.R;

/**
 * Every query and write uses the static connection, so open must run first; the connection
 * is shared by all instances.
 */
public class ExpenseDatabase extends SQLiteOpenHelper {
    public static String CATEGORY_TABLE = "category";
    public static String DATABASE_NAME = "expence.sqlite";
    /**
     * onUpgrade adds the iconname columns only when upgrading from a version below 2.
     */
    public static int DATABASE_VERSION = 2;
    public static String EXPENSE_TABLE = "expence";
    /**
     * Static, so one connection is shared by every instance; only open assigns it.
     */
    public static SQLiteDatabase database;
    /**
     * Used to read the colour palette resource in the list queries.
     */
    Context context;

    public ExpenseDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * IF NOT EXISTS keeps this harmless on a database that already has the tables, which matters
     * because onUpgrade calls it too.
     */
    private void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + EXPENSE_TABLE + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,date DATETIME NOT NULL,cat TEXT NOT NULL,desc TEXT NOT NULL,amount DOUBLE DEFAULT 00.00,cid INTEGER,iconname TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,cname TEXT NOT NULL,iconname TEXT NOT NULL)");
    }

    private void dropTables(SQLiteDatabase db) {
    }

    public long insertExpense(Expense expense) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", expense.getDate());
        contentValues.put("cat", expense.getCategory());
        contentValues.put("desc", expense.getDescription());
        contentValues.put("amount", Double.valueOf(expense.getAmount()));
        contentValues.put("cid", Integer.valueOf(expense.getCategoryId()));
        contentValues.put("iconname", expense.getIconName());
        // CONFLICT_NONE applies no special conflict handling; the call returns the new row id,
        // or -1 when the insert fails.
        return database.insertWithOnConflict(EXPENSE_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * cname has no unique constraint, so adding an existing name creates a second row; the new row
     * id, or -1 on failure, is returned.
     */
    public long insertCategory(String category, String iconname) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cname", category);
        contentValues.put("iconname", iconname);
        return database.insertWithOnConflict(CATEGORY_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_NONE);
    }

    /**
     * Returns the month's expenses newest date first, or an empty list when none match.
     */
    public ArrayList<Expense> getExpensesByMonth(String month) {
        ArrayList<Expense> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from expence where strftime('%Y-%m', date) = ? ORDER BY date(date) DESC",
                new String[]{String.valueOf(month)});
        int[] colors = context.getResources().getIntArray(R.array.rainbow);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // With a palette of five colours, rows 0 to 4 take colours 0 to 4 and row 5 takes
            // colour 0 again, because the index is reset before it is used.
            int colorIndex = 0;
            do {
                Expense expense = new Expense();
                expense.setId(cursor.getInt(cursor.getColumnIndex("id")));
                expense.setDate(cursor.getString(cursor.getColumnIndex("date")));
                expense.setCategory(cursor.getString(cursor.getColumnIndex("cat")));
                expense.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
                expense.setCategoryId(cursor.getInt(cursor.getColumnIndex("cid")));
                // Rows without an icon fall back to the icon of their category
                expense.setIconName(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("iconname")))
                        ? getCategoryIcon(expense.getCategory())
                        : cursor.getString(cursor.getColumnIndex("iconname")));
                expense.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                // Cycle through the palette colours
                if (colorIndex >= colors.length) {
                    colorIndex = 0;
                }
                expense.setColor(colors[colorIndex]);
                colorIndex++;
                list.add(expense);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Expense rows keep their cat, cid and iconname values after the categories are removed.
     */
    public void deleteAllCategories() {
        database.delete(CATEGORY_TABLE, null, null);
    }

    /**
     * Builds the WHERE clause from the int id; returns true only when at least one row was
     * deleted.
     */
    public boolean deleteExpense(int id) {
        return database.delete(EXPENSE_TABLE, "id =" + id, null) > 0;
    }

    /**
     * Overwrites all six data columns of the row whose id matches the expense id and returns the
     * count of rows changed, 0 when none matched.
     */
    public long updateExpense(Expense expense) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", expense.getDate());
        contentValues.put("cat", expense.getCategory());
        contentValues.put("desc", expense.getDescription());
        contentValues.put("amount", Double.valueOf(expense.getAmount()));
        contentValues.put("cid", Integer.valueOf(expense.getCategoryId()));
        contentValues.put("iconname", expense.getIconName());
        return database.update(EXPENSE_TABLE, contentValues, "id=" + expense.getId(), null);
    }

    /**
     * When several categories share the name, the icon comes from whichever row the cursor returns
     * first; with no match the initial value is returned unchanged.
     */
    public String getCategoryIcon(String category) {
        String iconName = "";
        Cursor cursor = database.rawQuery("select * from " + CATEGORY_TABLE + " WHERE cname = ?", new String[]{String.valueOf(category)});
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            iconName = cursor.getString(cursor.getColumnIndex("iconname"));
        }
        cursor.close();
        return iconName;
    }

    public ArrayList<Category> getAllCategories() {
        ArrayList<Category> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from  " + CATEGORY_TABLE, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                Category category = new Category();
                category.setId(cursor.getInt(cursor.getColumnIndex("id")));
                category.setName(cursor.getString(cursor.getColumnIndex("cname")));
                category.setIconName(cursor.getString(cursor.getColumnIndex("iconname")));
                list.add(category);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * SUM always yields one row, so moveToFirst succeeds; with no expenses that month SUM is NULL
     * and the cursor reads it as 0.0.
     */
    public double getMonthTotal(String month) {
        double total = 0.0;
        Cursor cursor = database.rawQuery("select SUM(amount) from expence where strftime('%Y-%m', date) = ? ORDER BY date(date) DESC",
                new String[]{String.valueOf(month)});
        if (cursor.moveToFirst()) {
            total = cursor.getDouble(0);
        }
        cursor.close();
        return total;
    }

    /**
     * Returns one report per calendar month, newest first; id and date come from one row of each
     * month's group, which is enough since only the date's year and month are shown.
     */
    public ArrayList<MonthReport> getMonthlyTotals() {
        ArrayList<MonthReport> list = new ArrayList<>();
        Cursor cursor = database.rawQuery("select SUM(amount),id,date from expence GROUP BY strftime('%Y-%m', date) ORDER BY date(date) DESC",
                null);
        int[] colors = context.getResources().getIntArray(R.array.rainbow);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int colorIndex = 0;
            do {
                MonthReport report = new MonthReport();
                // Column 0 is the unnamed SUM(amount) result, so it is read by position.
                report.setTotal(cursor.getDouble(0));
                report.setId(cursor.getInt(cursor.getColumnIndex("id")));
                try {
                    // parse reads only the leading year-month-day part, so a date followed by a
                    // time still parses; the month becomes the full month name, a dash and the
                    // year. If parsing fails the report keeps no month but is still added.
                    report.setMonth(new SimpleDateFormat("MMMM - yyyy")
                            .format(new SimpleDateFormat("yyyy-MM-dd")
                            .parse(cursor.getString(cursor.getColumnIndex("date")))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cycle through the palette colours
                if (colorIndex >= colors.length) {
                    colorIndex = 0;
                }
                report.setColor(colors[colorIndex]);
                colorIndex++;
                list.add(report);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Reopens only when the connection is missing or closed, so repeated calls reuse it; if the
     * first attempt throws, it tries once more and a second failure propagates to the caller.
     */
    public void open() {
        try {
            if (database == null) {
                database = getWritableDatabase();
            } else if (database != null && !database.isOpen()) {
                database = getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
            database = getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * onCreate first makes any missing table, then databases older than version 2 get the iconname
     * column added to both existing tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTables(db);
        onCreate(db);
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE expence ADD COLUMN iconname TEXT");
            db.execSQL("ALTER TABLE category ADD COLUMN iconname TEXT");
        }
    }
}
