/*
 * Shared helpers that drive the master-data list screens the way a user would. open starts an
 * activity and waits for its rows, and row finds a row by the text of one of its cells. edit,
 * pick, type and save work on the bottom sheet that a row's edit icon opens. delete and ok handle
 * the confirm box and the answer box that follows. The list and the picker must be measured and
 * laid out before their children exist, so both pass through layOut. Dialogs are found through
 * Robolectric's record of the latest dialog, so each helper assumes the dialog it wants is the one
 * shown last.
 */
package com.fenlevo.ecalculo.masters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlevo.ecalculo.R;
import com.fenlevo.ecalculo.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the master-data tests do on the screens: open a list, find a row, pick, confirm, save. */
final class Masters {

    /**
     * Static helpers only; never instantiated.
     */
    private Masters() {
    }

    /** Opens the list screen and waits for its rows. */
    static RecyclerView open(Class<? extends Activity> screen) {
        // setup runs the activity through create, start and resume, so the screen sends its list
        // request.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.rVList);
        // Waits until the adapter has rows, which shows that the list response has been bound.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The laid-out row of the list whose view `id` shows the text, or null. */
    static View row(RecyclerView list, int id, String text) {
        // Under Robolectric a RecyclerView has no window to lay it out, so it has no children
        // until it is measured and laid out by hand.
        layOut(list);
        // Only rows laid out within the 1400 by 1920 area are searched; a row outside it, or a
        // missing one, gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView cell = list.getChildAt(i).findViewById(id);
            if (cell != null && text.equals(cell.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1400, 1920);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The dialog shown last, while it is up. */
    static Dialog dialog() {
        // Gives null once the latest dialog has been dismissed, so callers can tell a closed
        // dialog from an open one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the row's edit icon and gives the edit sheet once the lists it asked for have come. */
    static Dialog edit(View row) {
        // The sheet is taken right after the tap. settle then lets the sheet's own requests answer
        // before any field is typed into.
        row.findViewById(R.id.iVEdit).performClick();
        Dialog sheet = dialog();
        TestSupport.settle();
        return sheet;
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Opens a picker from the sheet's label and taps the entry showing the name. */
    static void pick(Dialog sheet, int label, String name) {
        sheet.findViewById(label).performClick();
        // The picker opens as the latest dialog; its list holds one TextView per entry.
        RecyclerView entries = dialog().findViewById(R.id.rVAccountGroup);
        // The picker list is laid out by hand too, or it would have no children to search.
        layOut(entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (name.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                entries.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test when no laid-out entry shows the name, instead of leaving the field
        // unchanged.
        throw new AssertionError("no entry " + name);
    }

    /** Taps the sheet's save label and gives the message of the answer shown. */
    static String save(Dialog sheet, int save) {
        sheet.findViewById(save).performClick();
        // Waits both for a message and for a shown dialog other than the sheet. A message alone
        // could still be the sheet's own.
        TestSupport.waitFor(() -> TestSupport.dialogMessage() != null && dialog() != sheet);
        return TestSupport.dialogMessage();
    }

    /** Taps OK on the answer box. */
    static void ok() {
        Dialog box = dialog();
        // The answer box may be an AppCompat or a framework AlertDialog. These classes are
        // unrelated, so each needs its own cast to reach the button.
        if (box instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) box).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) box).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestSupport.settle();
    }

    /** Taps the row's delete icon, gives the reason, confirms and waits for the answer's message. */
    static String delete(View row, String reason) {
        row.findViewById(R.id.iVDelete).performClick();
        // The delete confirm is expected to be a framework AlertDialog.
        AlertDialog confirm = (AlertDialog) dialog();
        // The reason field is taken as the first EditText found in the box's view tree, so no id
        // is needed for it.
        firstEditText(confirm.getWindow().getDecorView()).setText(reason);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the confirm has given way to another dialog and a message is present.
        TestSupport.waitFor(() -> dialog() != confirm && TestSupport.dialogMessage() != null);
        return TestSupport.dialogMessage();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
