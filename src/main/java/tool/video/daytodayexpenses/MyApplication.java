/*
 * Creates an ExpenseDatabase when the process starts and opens it once, printing any exception
 * from open and carrying on.
 */
package tool.video.daytodayexpenses;

import android.app.Application;

import expensedb.ExpenseDatabase;

public class MyApplication extends Application {

    ExpenseDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();

        database = new ExpenseDatabase(getApplicationContext());
        try
        {
            database.open();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
}
