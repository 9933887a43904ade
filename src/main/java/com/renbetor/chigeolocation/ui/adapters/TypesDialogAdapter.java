/*
 * Adapter for a checkbox list of DialogItem rows: getView shows each item's icon, name and checked
 * flag, and the checkbox listener writes changes straight back into the item. A parallel boolean
 * array holds a snapshot of those flags. categoriesBackUp copies item state into it and
 * setPrevTypes copies it back, so a caller can snapshot before edits and restore them later.
 * getSelectedItems reads the live flags and returns the type strings of the checked items.
 */
package com.renbetor.chigeolocation.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.ui.dialogs.DialogItem;

import java.util.ArrayList;

/**
 * Adapter for showing AlertDialog with types list, and each item has a checkbox
 */
public class TypesDialogAdapter extends ArrayAdapter<DialogItem> {

  private Context context;
  private boolean[] checkedTypes;

  public TypesDialogAdapter(Context context, ArrayList<DialogItem> types) {
    super(context, R.layout.dialog_item, types);
    this.context = context;
    // Sized once from the list here; the backup and restore loops index it by position up to
    // getCount(), so it must hold at least that many entries.
    checkedTypes = new boolean[types.size()];
  }

  @Override
  public View getView(final int position, View row, ViewGroup parent) {
    ViewHolderItem viewHolder;
    if (row == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.dialog_item, parent, false);
      viewHolder = new ViewHolderItem();
      viewHolder.tvItemName = (TextView) row.findViewById(R.id.tvItemName);
      viewHolder.ivItemIcon = (ImageView) row.findViewById(R.id.ivItemIcon);
      viewHolder.cbItemCheck = (CheckBox) row.findViewById(R.id.cbItemCheck);
      row.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolderItem) row.getTag();
    }

    DialogItem dialogItem = getItem(position);
    viewHolder.ivItemIcon.setImageResource(dialogItem.icon);
    viewHolder.tvItemName.setText(dialogItem.name);
    // A new listener is attached before setChecked below. On a recycled row the old listener still
    // refers to the previous position, and setChecked would copy this item's flag onto that other
    // item; with the new listener, the call only writes the item's own value back to itself.
    viewHolder.cbItemCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getItem(position).setChecked(isChecked);
      }
    });
    viewHolder.cbItemCheck.setChecked(dialogItem.isChecked());
    return row;
  }

  /**
   * Gets list of selected types names
   *
   * @return ArrayList of type String names
   */
  public ArrayList<String> getSelectedItems() {
    ArrayList<String> selectedTypes = new ArrayList<>();
    // Reads the items' live flags, not the backup array, so edits made since the last backup are
    // included.
    for (int i = 0; i < getCount(); i++) {
      if (getItem(i).isChecked()) {
        selectedTypes.add(getItem(i).type);
      }
    }
    return selectedTypes;
  }

  /**
   * Backs up of checked types
   */
  public void categoriesBackUp() {
    for (int i = 0; i < getCount(); i++) {
      checkedTypes[i] = getItem(i).isChecked();
    }
  }

  /**
   * Sets previous types state from backup array
   */
  public void setPrevTypes() {
    // An empty array skips the restore entirely; otherwise the array must have at least getCount()
    // entries.
    if (checkedTypes.length > 0)
      for (int i = 0; i < getCount(); i++) {
        getItem(i).setChecked(checkedTypes[i]);
      }
  }

  /**
   * Returns the backup array itself, so the caller and the adapter share it.
   */
  public boolean[] getCheckedTypes() {
    return checkedTypes;
  }

  /**
   * Stores the caller's array by reference, not a copy, and applies it to the items at once.
   */
  public void setCheckedTypes(boolean[] checkedTypes) {
    this.checkedTypes = checkedTypes;
    setPrevTypes();
  }

  /**
   * ViewHolder for dialog item
   */
  private static class ViewHolderItem {
    public TextView tvItemName;
    public CheckBox cbItemCheck;
    public ImageView ivItemIcon;
  }

}
