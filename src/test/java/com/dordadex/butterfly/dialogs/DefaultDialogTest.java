/*
 * Exercises DefaultDialog.Builder for each DialogType, showing every dialog from a freshly set-up
 * MainActivity and pressing its buttons. Each listener made by hear appends a label to mHeard, so
 * the assertions check both which callbacks ran and in what order. show gives the builder to the
 * fragment manager, idles the main looper so the dialog is created, and takes the newest dialog
 * from the shadow. click idles after a press so that callbacks and dismissal finish. Further tests
 * cover cancelling, several dialogs open at once, a restore after the process was killed, custom
 * views and hidden buttons.
 */
package com.dordadex.butterfly.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each kind of dialog that DefaultDialog.Builder offers, shown from the app's MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultDialogTest {

    /**
     * The default tag under which show adds the dialog fragment; the tests use it to check the
     * fragment is removed.
     */
    private static final String TAG = "dialog";

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * JUnit makes a new instance for every test, so this list starts empty in each one.
     */
    private final List<String> mHeard = new ArrayList<>();

    @Before
    public void start() {
        // Each test gets its own resumed activity, kept with its controller so a test can save
        // state and tear it down.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
    }

    private DefaultDialog.Builder builder(DefaultDialog.DialogType type) {
        return new DefaultDialog.Builder(mActivity).dialogType(type).title("Title").message("Message");
    }

    private DefaultDialog.OnSingleButtonListener hear(final String what) {
        return new DefaultDialog.OnSingleButtonListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                mHeard.add(what);
            }
        };
    }

    private AlertDialog show(DefaultDialog.Builder builder) {
        return show(builder, TAG);
    }

    private AlertDialog show(DefaultDialog.Builder builder, String tag) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        builder.buildAndShow(fm, tag);
        // The fragment transaction runs later, so the looper must idle before any dialog exists to
        // be found.
        shadowOf(mActivity.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Without this idle the callbacks and the dismissal would still be queued when the
        // assertions run.
        shadowOf(mActivity.getMainLooper()).idle();
    }

    @Test
    public void confirmShowsItsTextsAndHandsOnThePositiveButton() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.CONFIRM)
                .textPositiveButton("Yes").textNegativeButton("No")
                .onPositive(hear("positive")).onNegative(hear("negative")));

        assertEquals("Title", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(mActivity.getResources().getColor(R.color.colorAccent),
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("positive"), mHeard);
        assertFalse(dialog.isShowing());
        // Closing the dialog also removes its fragment, not just hides the window.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void theAnyListenerHearsEachButtonAfterItsOwn() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.NEUTRAL)
                .textPositiveButton("Yes").textNegativeButton("No").textNeutralButton("Later")
                .onNegative(hear("negative")).onNeutral(hear("neutral")).onAny(hear("any")));
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        // The button's own listener runs first and onAny after it.
        assertEquals(Arrays.asList("negative", "any"), mHeard);

        // mHeard is not cleared, so this second dialog's labels are appended after the first two.
        dialog = show(builder(DefaultDialog.DialogType.NEUTRAL)
                .textPositiveButton("Yes").textNegativeButton("No").textNeutralButton("Later")
                .onNeutral(hear("neutral")).onAny(hear("any")));
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Arrays.asList("negative", "any", "neutral", "any"), mHeard);
    }

    @Test
    public void aTappedItemReachesTheListenerWithItsIndex() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.ITEMS).items("A", "B", "C")
                .itemsCallback(new DefaultDialog.OnItemsListener() {
                    @Override
                    public void onSelection(DialogInterface dialog, int which, CharSequence item) {
                        mHeard.add(which + " " + item);
                    }
                }));

        // performItemClick takes a view, a position and an id. Position 1 is the second item, "B",
        // and no row view is needed.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals(Arrays.asList("1 B"), mHeard);
    }

    @Test
    public void singleChoiceChecksThePreselectedRowAndHandsOnATap() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.SINGLE_CHOICE)
                .items(Arrays.asList(1, 2, 3)).textPositiveButton("OK")
                .itemsCallbackSingleChoice(2, new DefaultDialog.OnSingleChoiceItemsListener() {
                    @Override
                    public boolean onSelection(DialogInterface dialog, int which, CharSequence item) {
                        mHeard.add(which + " " + item);
                        // Returning true from this callback still leaves the dialog open, with the
                        // check moved to the tapped row.
                        return true;
                    }
                }));
        ListView list = dialog.getListView();
        assertEquals(2, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(0), 0, 0);

        // "0 1" is the tapped index 0 and the row's text "1", taken from the Integer item.
        assertEquals(Arrays.asList("0 1"), mHeard);
        assertEquals(0, list.getCheckedItemPosition());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void inputHandsOnTheTypedText() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.INPUT)
                .textPositiveButton("OK").textNegativeButton("Cancel")
                .input(new DefaultDialog.OnInputListener() {
                    @Override
                    public void onInput(DialogInterface dialog, CharSequence input, android.widget.EditText inputText) {
                        mHeard.add(input.toString());
                    }
                }));
        // The test shares the dialogs package, so it can reach the fragment's input field
        // directly.
        DefaultDialog fragment = (DefaultDialog) mActivity.getSupportFragmentManager().findFragmentByTag(TAG);
        assertTrue(fragment.input.isShown());
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The text is put straight into the field instead of being typed key by key.
        fragment.input.setText("hello");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        assertEquals(Arrays.asList("hello"), mHeard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingCallsTheCancelListener() {
        // an input dialog, whose cancel also closes the keyboard
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.INPUT).textNegativeButton("Cancel")
                .onCancelListener(new DefaultDialog.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mHeard.add("cancel");
                    }
                }));

        // cancel goes through the dialog's cancel path rather than a button, and it is that path
        // which calls the listener.
        dialog.cancel();
        shadowOf(mActivity.getMainLooper()).idle();

        assertEquals(Arrays.asList("cancel"), mHeard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertsOpenBeforeAnInputDialogStillClose() {
        AlertDialog cancelled = show(builder(DefaultDialog.DialogType.ALERT).textPositiveButton("OK"), "first");
        AlertDialog confirmed = show(builder(DefaultDialog.DialogType.ALERT).textPositiveButton("OK"), "second");
        // An input dialog shown after the two alerts must not stop the earlier ones from closing.
        show(builder(DefaultDialog.DialogType.INPUT).textPositiveButton("OK"));

        cancelled.cancel();
        click(confirmed, AlertDialog.BUTTON_POSITIVE);

        assertFalse(cancelled.isShowing());
        assertFalse(confirmed.isShowing());
        // After its positive button, the confirmed alert's fragment is removed too.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("second"));
    }

    @Test
    public void aDialogRestoredAfterTheProcessWasKilledCloses() {
        show(builder(DefaultDialog.DialogType.ALERT).textPositiveButton("OK"));
        Bundle state = new Bundle();
        // State is saved before teardown, so the bundle still holds the shown dialog fragment.
        mController.saveInstanceState(state).pause().stop().destroy();
        // a new process: the static settings are gone
        DefaultDialog.mDialogType = null;

        // The fragment manager recreates the dialog fragment from the bundle. It must then remove
        // itself rather than stay under its old tag.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        shadowOf(restored.getMainLooper()).idle();

        assertNull(restored.getSupportFragmentManager().findFragmentByTag(TAG));
    }

    @Test
    public void aCustomViewShows() {
        TextView custom = new TextView(mActivity);

        show(builder(DefaultDialog.DialogType.ALERT).textPositiveButton("OK").customView(custom));

        // isShown is true only when the view is attached and every ancestor is visible, so this
        // proves the dialog really holds it.
        assertTrue(custom.isShown());
    }

    @Test
    public void aButtonWithoutTextIsHidden() {
        AlertDialog dialog = show(builder(DefaultDialog.DialogType.CONFIRM).textPositiveButton("OK"));

        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        // The negative button had no text set, so it is gone rather than shown empty.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // No other dialog was opened after this one, for example to replace it.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
