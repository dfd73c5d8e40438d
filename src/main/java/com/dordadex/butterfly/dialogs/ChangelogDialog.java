/*
 * Shows a dialog that lists the entries of R.array.changelog in a RecyclerView, with a single
 * accept button. The static show method first dismisses any ChangelogDialog already under the same
 * tag, stores the caller's listener in a static field, and then shows a new instance. The accept
 * handler in onCreateDialog reads that field, calls the listener with the fragment's dialog and
 * then dismisses it.
 */
package com.dordadex.butterfly.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.adapter.recycler.ChangelogAdapter;
import com.dordadex.butterfly.dialogs.base.BaseDialogFragment;

public class ChangelogDialog extends BaseDialogFragment {


  /**
   * Static, so the instance created inside show can reach it. Every instance shares it, and each
   * show call overwrites it.
   */
  public static OnSingleButtonListener mPositiveListener;

  @SuppressLint("InflateParams")
  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.changelog);
    // Inflated with a null parent because AlertDialog supplies the container; SuppressLint
    // silences the lint warning about that.
    View view = getActivity().getLayoutInflater().inflate(R.layout.include_recyclerview, null);
    builder.setView(view);
    RecyclerView recyclerView = view.findViewById(android.R.id.list);
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    RecyclerView.Adapter adapter = new ChangelogAdapter(getActivity(), R.array.changelog);

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(adapter);

    builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if(mPositiveListener != null) {
          // Passes getDialog(), the fragment's own dialog, rather than the callback's parameter.
          // The listener runs before the dismiss below.
          mPositiveListener.onClick(getDialog());
        }
        dialog.dismiss();
      }
    });
    builder.getContext().setTheme(R.style.Dialog_InsWall_Default);
    AlertDialog dialog = builder.create();
    dialog.getContext().setTheme(R.style.Dialog_InsWall_Default);
    // The positive button is colored on show, because getButton returns null until the dialog's
    // views exist.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(getResources().getColor(R.color.colorAccent));
      }
    });
    return dialog;
  }

  public interface OnSingleButtonListener {
    void onClick(@NonNull DialogInterface dialog);
  }

  public static void show(AppCompatActivity activity, String tag, OnSingleButtonListener positiveListener) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(tag);
    // Removes an earlier dialog with this tag so only one is visible. The cast throws
    // ClassCastException if a different fragment type holds the tag.
    if(fragment != null) {
      ((ChangelogDialog)fragment).dismiss();
    }

    mPositiveListener = positiveListener;

    // show throws IllegalStateException once the activity has saved its state. The fallback adds
    // the fragment with commitAllowingStateLoss so it still appears, though it may be lost if that
    // state is restored.
    try {
      new ChangelogDialog().show(activity.getSupportFragmentManager(), tag);
    } catch (IllegalStateException ignore) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      transaction.add(new ChangelogDialog(), tag);
      transaction.commitAllowingStateLoss();
    }
  }
}
