/*
 * Wraps an AlertDialog that lists place types with checkboxes. It is built once in the constructor
 * from PlaceUtils.getDialogList, and OK and Cancel both go to the caller's listener. show
 * snapshots the current checks before opening, so on Cancel the caller can call loadPreviousTypes
 * to undo edits, while on OK it reads getSelectedItems. getCategories and setSelectedItems move
 * the checked flags out and in as a boolean array.
 */
package com.renbetor.chigeolocation.ui.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.renbetor.chigeolocation.R;
import com.renbetor.chigeolocation.ui.adapters.TypesDialogAdapter;
import com.renbetor.chigeolocation.utils.PlaceUtils;

import java.util.ArrayList;

/**
 * Dialog for showing types list
 */
public class TypesDialog {

  /**
   * Lets the shared listener compare its `which` argument against these constants to tell OK from
   * Cancel.
   */
  public static final int CANCEL_BUTTON = DialogInterface.BUTTON_NEGATIVE;
  public static final int OK_BUTTON = DialogInterface.BUTTON_POSITIVE;

  private Context context;
  private TypesDialogAdapter adapter;
  private AlertDialog dialog;
  private DialogInterface.OnClickListener onDialogClickListener;

  public TypesDialog(Context context, DialogInterface.OnClickListener onDialogClickListener) {
    this.context = context;
    this.onDialogClickListener = onDialogClickListener;
    // The adapter is created before init() because init binds it to the ListView.
    this.adapter = new TypesDialogAdapter(context, PlaceUtils.getDialogList(context));
    init();
  }

  private void init() {
    View view = LayoutInflater.from(context).inflate(R.layout.types_dialog, null);
    ((ListView) view.findViewById(R.id.td_category_lv)).setAdapter(adapter);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view)
        .setPositiveButton(android.R.string.ok, onDialogClickListener)
        .setNegativeButton(android.R.string.cancel, onDialogClickListener);
    dialog = builder.create();
  }

  public void show() {
    // Backs up before showing, so loadPreviousTypes restores the checks as they were when the
    // dialog opened.
    adapter.categoriesBackUp();
    dialog.show();
  }

  public ArrayList<String> getSelectedItems() {
    return adapter.getSelectedItems();
  }

  public void setSelectedItems(boolean[] items) {
    adapter.setCheckedTypes(items);
  }

  public boolean[] getCategories() {
    // Refreshes the snapshot from the live items first, so the array reflects the current checks.
    // It is the adapter's own array, so the next show() overwrites its contents.
    adapter.categoriesBackUp();
    return adapter.getCheckedTypes();
  }

  public void loadPreviousTypes() {
    adapter.setPrevTypes();
  }

}
