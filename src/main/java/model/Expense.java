/*
 * Holds one stored expense as plain fields, each with a getter and setter. Being Serializable, a
 * whole expense can be written out through Java serialization.
 */
package model;

import java.io.Serializable;

/**
 * One stored expense; date is yyyy-MM-dd, category the category's name and iconName its icon key.
 */
public class Expense implements Serializable {
    private int id;
    private String date;
    private String category;
    private String description;
    /**
     * Kept as a double: the list shows 30 as ₹30 and 120.5 as ₹120.5, and two such rows total
     * ₹150.5.
     */
    private double amount;
    private int categoryId;
    /**
     * May be empty in stored rows. The list then shows the icon of the category named by category,
     * as the Fuel row in ExpenseJobsTest checks.
     */
    private String iconName;
    private int color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
