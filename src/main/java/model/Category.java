package model;

/**
 * A category of the picker: its name and the key of its icon drawable.
 */
public class Category {
    private int id;
    private String name;
    private String iconName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
