package model;

/**
 * One month of the month-wise report: its total and its label, "MMMM - yyyy".
 */
public class MonthReport {
    private int id;
    private double total;
    private String month;
    private int color;

    public void setId(int id) {
        this.id = id;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
