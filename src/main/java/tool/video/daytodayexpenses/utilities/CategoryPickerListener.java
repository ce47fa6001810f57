/*
 * Callback through which CategoryPickerDialog reports the tapped category's id, name and icon
 * name.
 */
package tool.video.daytodayexpenses.utilities;

public interface CategoryPickerListener {
    void onCategorySelected(int id, String name, String icon);
}
