/*
 * Shows an AlertDialog-based dialog fragment in one of six layouts chosen by DialogType. Builder
 * gathers the settings, and build() passes them to create(), which stores them in the shared
 * static fields and returns a fresh fragment. When the fragment shows, onCreateDialog calls
 * createDialog, which reads those fields and wires each button to its own listener, then the
 * any-listener, then dismiss(). dismiss() and onCancel hide the soft keyboard for input dialogs
 * before the fragment goes away. create() must run before the fragment's dialog is built, because
 * createDialog switches on mDialogType and a null type throws.
 */
package com.dordadex.butterfly.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.dialogs.base.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Dialog settings live in static fields, so every instance shares them. Each create() overwrites
 * them, and onCreateDialog reads whatever was stored last, not what was set when this instance was
 * built. A dialog restored in a new process finds them empty and closes.
 */
public class DefaultDialog extends BaseDialogFragment {

    static String mTitle,
            mMessage;

    static String mTextNegativeButton,
            mTextPositiveButton,
            mTextNeutralButton;

    /**
     * Button colors are stored as resolved color ints, not resource ids, and are passed straight
     * to Button.setTextColor in the show listener.
     */
    static int mTextColorNegativeButton,
            mTextColorPositiveButton,
            mTextColorNeutralButton;

    /**
     * Selects the switch branch in createDialog. A null value here means no create() has run in
     * this process, which onCreate uses to detect a restored instance.
     */
    static DialogType mDialogType;

    /**
     * Backing list for ITEMS and SINGLE_CHOICE. createDialog converts it to a CharSequence array
     * both when building the dialog and again on each click.
     */
    static ArrayList<CharSequence> mListItems;

    /**
     * Holds the initially checked row for SINGLE_CHOICE, and is overwritten by every item click in
     * ITEMS and SINGLE_CHOICE. The builder's default of -1 means no row starts checked.
     */
    static int mSelectedIndexList;

    /**
     * When non-null, this replaces whatever content createDialog set for the chosen type,
     * including the EditText of an INPUT dialog.
     */
    static View mCustomView;

    /**
     * Each button handler calls its own listener first and then mAnyListener, so an any-listener
     * runs after the specific one for every button press it sees.
     */
    public static OnSingleButtonListener mPositiveListener,
            mNegativeListener,
            mNeutralListener,
            mAnyListener;

    public static OnInputListener mInputListener;

    public static OnItemsListener mItemsListener;

    public static OnSingleChoiceItemsListener mSingleChoiceItemsListener;

    public static OnCancelListener mCancelListener;

    private static final String TAG = DefaultDialog.class.getSimpleName();

    public DefaultDialog() {
    }

    /**
     * Copies every argument into the static fields and returns a new DefaultDialog, not the
     * receiver. Only cancelable is set on the returned instance itself; everything else is read
     * later from the statics.
     */
    @SuppressLint("CommitPrefEdits")
    public DefaultDialog create(String title, String message,
                                @Nullable String textNegativeButton,
                                @Nullable String textPositiveButton,
                                @Nullable String textNeutralButton,
                                int textColorNegativeButton,
                                int textColorPositiveButton,
                                int textColorNeutralButton,
                                boolean cancelable,
                                DialogType dialogType,
                                OnSingleButtonListener positiveListener,
                                OnSingleButtonListener negativeListener,
                                OnSingleButtonListener neutralListener,
                                OnSingleButtonListener anyListener,
                                OnInputListener inputListener,
                                ArrayList<CharSequence> listItems,
                                int selectedIndexList,
                                OnItemsListener itemsListener,
                                OnSingleChoiceItemsListener singleChoiceItemsListener, OnCancelListener cancelListener,
                                View customView) {
        mTitle = title;
        mMessage = message;
        mTextPositiveButton = textPositiveButton;
        mTextNegativeButton = textNegativeButton;
        mTextNeutralButton = textNeutralButton;
        mTextColorNegativeButton = textColorNegativeButton;
        mTextColorPositiveButton = textColorPositiveButton;
        mTextColorNeutralButton = textColorNeutralButton;
        mDialogType = dialogType;
        mPositiveListener = positiveListener;
        mNegativeListener = negativeListener;
        mNeutralListener = neutralListener;
        mAnyListener = anyListener;
        mInputListener = inputListener;
        mListItems = listItems;
        mSelectedIndexList = selectedIndexList;
        mItemsListener = itemsListener;
        mSingleChoiceItemsListener = singleChoiceItemsListener;
        mCancelListener = cancelListener;
        mCustomView = customView;

        DefaultDialog dialog = new DefaultDialog();
        // Cancelable is the only setting kept per instance, through the DialogFragment's own
        // state.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the process was killed: the static settings are gone, so it closes.
        if (savedInstanceState != null && mDialogType == null) {
            // Turning off showsDialog before dismissing keeps the fragment from calling
            // onCreateDialog, where the switch on a null mDialogType would throw.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = createDialog();
        // For input dialogs the window asks for the soft keyboard to be shown as soon as it
        // appears, so the user can type without first tapping the field.
        if (mDialogType == DialogType.INPUT) {
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    public AlertDialog createDialog() {

        // The builder uses the hosting activity as its context, so createDialog can only run while
        // the fragment is attached.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The title is skipped when null, while the message is passed as is, even when null, in
        // the types that set one.
        if (mTitle != null) builder.setTitle(mTitle);

        // Every type has a case here; a custom view, when given, then replaces the content.
        switch (mDialogType) {

            case ALERT:
                builder.setMessage(mMessage);
                // Every button handler passes getDialog() to listeners, not the DialogInterface
                // argument, so callers always receive this fragment's dialog.
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null)
                            mPositiveListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                break;
            case CONFIRM:
                builder.setMessage(mMessage);
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null)
                            mPositiveListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                // The confirm type adds a negative button that follows the same order: negative
                // listener, any-listener, then dismiss().
                builder.setNegativeButton(mTextNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null)
                            mNegativeListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                break;
            case NEUTRAL:
                builder.setMessage(mMessage);
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null)
                            mPositiveListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                builder.setNegativeButton(mTextNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null)
                            mNegativeListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                // Only the neutral type wires a neutral button; its handler calls mNeutralListener
                // and then the any-listener.
                builder.setNeutralButton(mTextNeutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNeutralListener != null)
                            mNeutralListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                break;
            case ITEMS:

                // The array is sized from the list so toArray fills it in place. An empty list
                // gives a dialog with no rows.
                CharSequence[] items = new CharSequence[mListItems.size()];
                builder.setItems(mListItems.toArray(items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The array is rebuilt from mListItems on every click, so the label
                        // matches whatever list is stored when the row is tapped. For example,
                        // with items A, B and C, tapping the second row stores 1 and passes "B" to
                        // the listener.
                        CharSequence[] items = new CharSequence[mListItems.size()];
                        items = mListItems.toArray(items);
                        mSelectedIndexList = which;
                        if (mItemsListener != null)
                            mItemsListener.onSelection(getDialog(), mSelectedIndexList, items[mSelectedIndexList]);

                    }
                });
                // The ITEMS button handlers call the listeners but not this class's dismiss()
                // override.
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null)
                            mPositiveListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                    }
                });
                builder.setNegativeButton(mTextNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null)
                            mNegativeListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                    }
                });
                break;
            case SINGLE_CHOICE:

                CharSequence[] itemsSingleChoice = new CharSequence[mListItems.size()];
                // mSelectedIndexList is the row checked at first display. With the builder's
                // default of -1, no row is checked.
                builder.setSingleChoiceItems(mListItems.toArray(itemsSingleChoice), mSelectedIndexList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is stored before the listener runs, so a listener that reads
                        // mSelectedIndexList sees the row just tapped.
                        mSelectedIndexList = which;
                        CharSequence[] items = new CharSequence[mListItems.size()];
                        items = mListItems.toArray(items);
                        if (mSingleChoiceItemsListener != null)
                            mSingleChoiceItemsListener.onSelection(getDialog(), mSelectedIndexList, items[mSelectedIndexList]);
                    }
                });
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPositiveListener != null)
                            mPositiveListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                builder.setNegativeButton(mTextNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null)
                            mNegativeListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                break;
            case INPUT:
                // The EditText is kept in the instance field, so the positive handler can read its
                // text and dismiss() and onCancel can use its window token.
                input = new EditText(getActivity());
                builder.setView(input);
                builder.setMessage(mMessage);
                builder.setPositiveButton(mTextPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener gets both the current text and the EditText itself, and is
                        // called before the any-listener and dismiss().
                        if (mInputListener != null)
                            mInputListener.onInput(getDialog(), input.getText(), input);
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                builder.setNegativeButton(mTextNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mNegativeListener != null)
                            mNegativeListener.onClick(getDialog());
                        if (mAnyListener != null) mAnyListener.onClick(getDialog());
                        dismiss();
                    }
                });
                break;
            default:
                break;
        }
        if (mCustomView != null) builder.setView(mCustomView);

        // The theme is applied to the builder's context before create() and to the dialog's
        // context afterwards.
        builder.getContext().setTheme(R.style.Dialog_InsWall_Default);
        AlertDialog dialog = builder.create();
        dialog.getContext().setTheme(R.style.Dialog_InsWall_Default);

        // Buttons are only available once the dialog is showing, so visibility and colors are set
        // in the show listener rather than on the builder.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                Button neutral = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                // Visibility follows only whether the stored label is null, not the dialog type. A
                // button whose text was never set stays hidden.
                negative.setVisibility(mTextNegativeButton == null ? View.GONE : View.VISIBLE);
                positive.setVisibility(mTextPositiveButton == null ? View.GONE : View.VISIBLE);
                neutral.setVisibility(mTextNeutralButton == null ? View.GONE : View.VISIBLE);
                negative.setTextColor(mTextColorNegativeButton);
                positive.setTextColor(mTextColorPositiveButton);
                neutral.setTextColor(mTextColorNeutralButton);

            }
        });

        return dialog;
    }

    /**
     * Set only by the INPUT branch of createDialog, so it stays null for every other type and
     * before the dialog is built.
     */
    EditText input;

    @Override
    public void onCancel(DialogInterface dialog) {
        // For INPUT, the soft keyboard is hidden using the input field's window token before the
        // cancel listener runs. The shared type may say INPUT for a dialog built as another type,
        // which has no field.
        if (mDialogType == DialogType.INPUT && input != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        // The caller's cancel listener runs before the superclass handles the cancel.
        if (mCancelListener != null) mCancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public void dismiss() {
        // Every button handler in createDialog routes through here, so the keyboard is closed for
        // INPUT (when this dialog has its field) before the fragment goes away.
        if (mDialogType == DialogType.INPUT && input != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public interface OnSingleButtonListener {
        void onClick(@NonNull DialogInterface dialog);
    }

    public interface OnInputListener {
        void onInput(@NonNull DialogInterface dialog, CharSequence input, EditText inputText);
    }

    public interface OnItemsListener {
        void onSelection(DialogInterface dialog, int which, CharSequence item);
    }

    public interface OnSingleChoiceItemsListener {
        boolean onSelection(DialogInterface dialog, int which, CharSequence input);
    }

    public interface OnCancelListener {
        void onCancel(@NonNull DialogInterface dialog);
    }

    /**
     * createDialog has a switch case for each of these six values.
     */
    public enum DialogType {
        ALERT, CONFIRM, NEUTRAL, INPUT, ITEMS, SINGLE_CHOICE
    }

    /**
     * Collects settings in instance fields, so separate builders never interfere. Only build()
     * copies them into the shared statics of DefaultDialog.
     */
    public static class Builder {
        private Context context;
        private boolean isCancelable;
        private String title;
        private String message;
        private DialogType dialogType;
        private OnSingleButtonListener onPositiveCallback,
                onNegativeCallback,
                onNeutralCallback,
                onAnyCallback;
        private OnItemsListener listCallback;
        private OnSingleChoiceItemsListener listCallbackSingleChoice;
        private OnInputListener inputCallback;
        private OnCancelListener onCancelListener;
        private ArrayList<CharSequence> items;
        private String textNegativeButton,
                textPositiveButton,
                textNeutralButton;
        private View view;
        /**
         * -1 is passed through as the initial checked row, which leaves no row checked unless
         * itemsCallbackSingleChoice sets an index.
         */
        private int selectedIndex = -1;
        private int textColorNegativeButton,
                textColorPositiveButton,
                textColorNeutralButton;

        /**
         * Dialogs are cancelable by default. The three button colors are resolved from resources
         * once here, and the textColor setters replace them.
         */
        public Builder(@NonNull Context context) {
            this.context = context;
            isCancelable = true;
            textColorNegativeButton = context.getResources().getColor(R.color.secondary_text_selector);
            textColorPositiveButton = context.getResources().getColor(R.color.colorAccent);
            textColorNeutralButton = context.getResources().getColor(R.color.colorAccentExtra);
        }

        public Builder title(@StringRes int titleRes) {
            title(context.getString(titleRes));
            return this;
        }

        public Builder title(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder message(@StringRes int messRes) {
            message(context.getString(messRes));
            return this;
        }

        public Builder message(@NonNull String message) {
            this.message = message;
            return this;
        }

        public Builder textNegativeButton(@StringRes int titleRes) {
            textNegativeButton(context.getString(titleRes));
            return this;
        }

        public Builder textNegativeButton(@NonNull String textNegativeButton) {
            this.textNegativeButton = textNegativeButton;
            return this;
        }

        public Builder textPositiveButton(@StringRes int titleRes) {
            textPositiveButton(context.getString(titleRes));
            return this;
        }

        public Builder textPositiveButton(@NonNull String textPositiveButton) {
            this.textPositiveButton = textPositiveButton;
            return this;
        }

        public Builder textNeutralButton(@StringRes int titleRes) {
            textNeutralButton(context.getString(titleRes));
            return this;
        }

        public Builder textNeutralButton(@NonNull String textNeutralButton) {
            this.textNeutralButton = textNeutralButton;
            return this;
        }

        /**
         * The color resource is resolved right away, so the stored value is a color int, not the
         * resource id.
         */
        public Builder textColorNegativeButton(@ColorRes int colorRes) {
            textColorNegativeButton = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder textColorPositiveButton(@ColorRes int colorRes) {
            textColorPositiveButton = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder textColorNeutralButton(@ColorRes int colorRes) {
            textColorNeutralButton = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder dialogType(DialogType dialogType) {
            this.dialogType = dialogType;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder customView(View view) {
            this.view = view;
            return this;
        }

        public Builder onPositive(@NonNull OnSingleButtonListener callback) {
            onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(@NonNull OnSingleButtonListener callback) {
            onNegativeCallback = callback;
            return this;
        }

        public Builder onNeutral(@NonNull OnSingleButtonListener callback) {
            onNeutralCallback = callback;
            return this;
        }

        public Builder onAny(@NonNull OnSingleButtonListener callback) {
            onAnyCallback = callback;
            return this;
        }

        public Builder input(@NonNull OnInputListener callback) {
            inputCallback = callback;
            return this;
        }

        /**
         * Every element is turned into its toString() text. For example, a list of the Integers 3
         * and 7 becomes the rows "3" and "7". An empty collection leaves an empty list rather than
         * null.
         */
        public Builder items(@NonNull Collection<?> list) {
            if (list.size() > 0) {
                Object[] objArray = new Object[list.size()];
                int i = 0;
                for (Object object : list) objArray[i++] = object.toString();
                CharSequence[] array = new CharSequence[list.size()];
                System.arraycopy(objArray, 0, array, 0, array.length);
                items(array);
            } else if (list.size() == 0)
                this.items = new ArrayList<>();
            return this;
        }

        public Builder items(@ArrayRes int itemsRes) {
            items(context.getResources().getTextArray(itemsRes));
            return this;
        }

        /**
         * Each call replaces the stored list rather than adding to it.
         */
        public Builder items(@NonNull CharSequence... items) {
            this.items = new ArrayList<>();
            Collections.addAll(this.items, items);
            return this;
        }

        /**
         * Setting a plain items callback clears any single-choice callback, so at most one of the
         * two reaches create().
         */
        public Builder itemsCallback(@NonNull OnItemsListener callback) {
            listCallback = callback;
            listCallbackSingleChoice = null;
            return this;
        }

        /**
         * This stores the checked index together with the callback and clears the plain items
         * callback. The dialog type still has to be set to SINGLE_CHOICE separately.
         */
        public Builder itemsCallbackSingleChoice(int selectedIndex, @NonNull OnSingleChoiceItemsListener callback) {
            this.selectedIndex = selectedIndex;
            listCallback = null;
            listCallbackSingleChoice = callback;
            return this;
        }

        public Builder onCancelListener(@NonNull OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }


        /**
         * build() overwrites the shared statics, which affects any DefaultDialog that builds its
         * dialog after this call.
         */
        @UiThread
        public DefaultDialog build() {
            return new DefaultDialog().create(title, message,
                    textNegativeButton, textPositiveButton, textNeutralButton,
                    textColorNegativeButton, textColorPositiveButton, textColorNeutralButton,
                    isCancelable,
                    dialogType,
                    onPositiveCallback, onNegativeCallback, onNeutralCallback, onAnyCallback,
                    inputCallback, items, selectedIndex, listCallback, listCallbackSingleChoice, onCancelListener, view);

        }

        /**
         * Any fragment already registered under this tag is cast to DefaultDialog and dismissed
         * first, so only one dialog with the tag is shown.
         */
        public void buildAndShow(FragmentManager fm, String tag) {
            Fragment prev = fm.findFragmentByTag(tag);
            if (prev != null)
                ((DefaultDialog) prev).dismiss();
            // show() commits a transaction, which throws IllegalStateException once the activity
            // has saved its state.
            try {
                build().show(fm, tag);
            } catch (IllegalStateException e) {
                // The fallback calls build() again, which writes the same settings back into the
                // statics, and commits with state loss so the dialog can still be added.
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(this.build(), tag);
                ft.commitAllowingStateLoss();
            }
        }

    }
}
