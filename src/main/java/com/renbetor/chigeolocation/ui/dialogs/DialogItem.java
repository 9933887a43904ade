package com.renbetor.chigeolocation.ui.dialogs;

/**
 * One place type of the types dialog: its shown name, its type and icon, and whether it is chosen.
 */
public class DialogItem {
    public final String name;
    public final String type;
    public final int icon;
    private boolean checked;

    public DialogItem(String name, String type, int icon) {
        this.name = name;
        this.type = type;
        this.icon = icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
