/*
 * Lists the widget previews of one Kustom folder and opens a tapped preview in the editor app tied
 * to that folder. A menu item switches between a two-column grid and a single-column list.
 * newInstance stores the folder name in the arguments, and getFolder reads it back. A Preferences
 * object made in onCreate holds two flags shared by the menu and the recycler: view_grid_widgets
 * picks the layout, and wallpaper_system_widgets is passed to the adapter. load shows progress and
 * fetches previews through KustomUtil; its callback fills the adapter and toggles between list,
 * empty text and error text.
 */
package com.dordadex.butterfly.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.activities.FaqActivity;
import com.dordadex.butterfly.adapter.KustomWidgetRecyclerAdapter;
import com.dordadex.butterfly.config.Config;
import com.dordadex.butterfly.dialogs.ChangelogDialog;
import com.dordadex.butterfly.fragments.base.BaseKustomFragment;
import com.dordadex.butterfly.helper.Preferences;
import com.dordadex.butterfly.models.KustomPreview;
import com.dordadex.butterfly.models.WidgetDataList;
import com.dordadex.butterfly.util.DisplayUtil;
import com.dordadex.butterfly.util.KustomUtil;
import com.dordadex.butterfly.util.Utils;
import com.dordadex.butterfly.widgets.CustomTextView;

import java.util.ArrayList;

public class KustomWidgetFragment extends BaseKustomFragment {

    private static final String TAG = KustomWidgetFragment.class.getSimpleName();

    @BindView(R.id.kustom_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.root) RelativeLayout mRoot;
    @BindView(android.R.id.empty) CustomTextView mEmpty;
    @BindView(R.id.text_error) CustomTextView mTextError;
    @BindView(android.R.id.progress) LinearLayout mProgress;

    private KustomWidgetRecyclerAdapter mAdapter;
    /**
     * Current layout mode. It starts false and is loaded from the preference only in
     * setupRecycler, so the menu toggle flips whatever value setupRecycler read.
     */
    private boolean isGridItemBtnView;
    private Preferences mPreferences;
    /**
     * Column count given to the layout manager: 2 in grid mode, 1 in list mode.
     */
    private int mKustomGridWidth;

    public static KustomWidgetFragment newInstance(String folder) {
        KustomWidgetFragment fragment = new KustomWidgetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onCreateOptionsMenu and setupRecycler both read preferences, so it
        // must exist before either of them runs.
        mPreferences = new Preferences(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes existing items first, so the entries of menu_widgets appear only once.
        menu.clear();
        inflater.inflate(R.menu.menu_widgets, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // The switch action view gets a fixed 48 dp by 48 dp size, converted to pixels for the
        // current display.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(DisplayUtil.dpToPx(getActivity(), 48), DisplayUtil.dpToPx(getActivity(), 48));
        SwitchCompat switchCompat = (SwitchCompat) MenuItemCompat.getActionView(menu.findItem(R.id.menu_wallpaper));
        switchCompat.setLayoutParams(layoutParams);
        // Unchecked when the preference was never saved.
        switchCompat.setChecked(mPreferences.getBoolean("wallpaper_system_widgets", false));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle is saved and passed straight to the adapter, so setupRecycler must
                // already have created mAdapter.
                mPreferences.saveBoolean("wallpaper_system_widgets", b);
                mAdapter.setChangeWallpaperPreview(b);
            }
        });

        MenuItem view = menu.findItem(R.id.menu_view);
        // The icon and title describe the mode a tap switches to: with grid on, the default, they
        // offer the list view.
        view.setIcon(mPreferences.getBoolean("view_grid_widgets", true) ? R.drawable.ic_action_view_list : R.drawable.ic_action_view_grid);
        view.setTitle(mPreferences.getBoolean("view_grid_widgets", true) ? R.string.view_in_list : R.string.view_in_grid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled cases break to the shared return true at the end; only ids not listed reach the
        // superclass.
        switch (item.getItemId()) {
            case R.id.menu_changelog: {
                ChangelogDialog.show((AppCompatActivity) getActivity(), "com.dordadex.butterfly.dialog.tag.DIALOG_CHANGELOG",
                        new ChangelogDialog.OnSingleButtonListener() {
                            @Override
                            public void onClick(@NonNull DialogInterface dialog) {
                            }
                        });
            }
            break;
            case R.id.menu_faq: {
                Intent intent = new Intent(getActivity(), FaqActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;
            case R.id.menu_privacy_policy: {
                Utils.openLink(getContext(), Config.get().privacyPolicy());
            }
            break;
            case R.id.menu_terms_conditions: {
                Utils.openLink(getContext(), Config.get().termsConditions());
            }
            break;
            case R.id.menu_view: {
                // Flips the mode, saves it and swaps in a new layout manager. For example, from
                // grid mode a tap sets the flag false, saves false, shows the grid icon and lays
                // items out in one column.
                isGridItemBtnView = !isGridItemBtnView;

                if (isGridItemBtnView) {
                    mPreferences.saveBoolean("view_grid_widgets", true);
                    item.setIcon(R.drawable.ic_action_view_list);
                    item.setTitle(R.string.view_in_list);
                    mKustomGridWidth = 2;
                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(mKustomGridWidth, StaggeredGridLayoutManager.VERTICAL));
                } else {
                    mPreferences.saveBoolean("view_grid_widgets", false);
                    item.setIcon(R.drawable.ic_action_view_grid);
                    item.setTitle(R.string.view_in_grid);
                    mKustomGridWidth = 1;
                    mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(mKustomGridWidth, StaggeredGridLayoutManager.VERTICAL));
                }
            }
            break;
            case R.id.menu_wallpaper:
                // handled by the switch action view
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_kustom;
    }

    @Override
    protected void setupRecycler() {
        // Defaults to grid when the preference was never written; the flag and column count set
        // here are what the menu toggle later flips.
        isGridItemBtnView = mPreferences.getBoolean("view_grid_widgets", true);

        if (isGridItemBtnView) {
            mKustomGridWidth = 2;
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(mKustomGridWidth, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mKustomGridWidth = 1;
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(mKustomGridWidth, StaggeredGridLayoutManager.VERTICAL));
        }

        mAdapter = new KustomWidgetRecyclerAdapter(getActivity(), getFolder(),
                new KustomWidgetRecyclerAdapter.OnWidgetListener() {
                    @Override
                    public void onHeaderClick(View view, int position, String folder) {
                        Context context = view.getContext();
                        String pkg = KustomUtil.getPkgByFolder(folder);
                        if (Utils.isPkgInstalled(context, pkg)) {
                            Utils.showToast(context, KustomUtil.getKustomPackageAlreadyInstalledMsgByPkg(pkg));
                        } else {
                            try {
                                Utils.openMarket(view.getContext(), pkg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.openLink(view.getContext(),
                                        String.format("https://play.google.com/store/apps/details?id=%s", pkg));
                            }
                        }
                    }

                    @Override
                    public boolean onItemClick(View view, int position, boolean isHeader, String previewName, String folder) {
                        boolean result;
                        if (isHeader) {
                            result = true;
                        } else {
                            Context context = view.getContext();
                            String pkg = KustomUtil.getPkgByFolder(folder);
                            if (Utils.isPkgInstalled(context, pkg)) {
                                Intent intent = new Intent();
                                // The package and the editor activity class both come from the
                                // folder passed in by the adapter.
                                intent.setComponent(new ComponentName(pkg, KustomUtil.getEditorActivityByFolder(folder)));
                                // The data URI has scheme kfile, a fixed authority and two path
                                // segments, this fragment's folder then the preview name; folder f
                                // and preview p give the path /f/p.
                                intent.setData(new Uri.Builder().scheme("kfile").authority("com.example.enovix.kustomprovider").appendPath(getFolder()).appendPath(previewName).build());
                                context.startActivity(intent);
                            } else {
                                Utils.showToast(context, KustomUtil.getKustomPackageNotInstalledMsgByPkg(pkg));
                            }
                            result = false;
                        }
                        return result;
                    }
                });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void setListShown(boolean shown) {
        // Once the view is gone, the call does nothing, so late callbacks cannot touch views that
        // are no longer there.
        if (getView() != null) {
            mRecyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
            mProgress.setVisibility(shown ? View.GONE : View.VISIBLE);
            // The empty text shows only when the list is shown and the adapter is empty; with
            // shown false, mAdapter is not read.
            mEmpty.setVisibility(shown && (mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setErrorShown(boolean shown, String text) {
        if (getView() != null) {
            // A null or empty text keeps whatever message was set before.
            if (!TextUtils.isEmpty(text)) {
                mTextError.setText(text);
            }

            mTextError.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Hiding the error does not change the progress view.
            if (shown) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void load() {
        // Resets to the progress state with no error before the request starts.
        setListShown(false);
        setErrorShown(false, null);
        KustomUtil.getPreviews(getActivity(), getFolder(), new KustomUtil.PreviewCallback() {
            @Override
            public void onPreviewsLoaded(ArrayList<KustomPreview> previews, Exception e) {
                // The callback can arrive after the user has left, so it acts only while the
                // activity is alive and the fragment is still added.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (e != null) {
                        e.printStackTrace();
                        mAdapter.setPreviews(null);

                        // This shows progress, and the setErrorShown(true) that follows hides it
                        // again, so the error ends up as the only visible state.
                        setListShown(false);
                        // Falls back to toString when the message is null or blank, which still
                        // names the exception class.
                        if (e.getMessage() == null || e.getMessage().trim().isEmpty()) {
                            setErrorShown(true, e.toString());
                        } else {
                            setErrorShown(true, e.getMessage());
                        }
                    } else if (previews == null) {
                        // Clearing the adapter before setListShown(true) makes the empty-text
                        // check see the cleared count.
                        mAdapter.setPreviews(null);

                        setListShown(true);
                        setErrorShown(false, null);
                    } else {
                        // The folder's string data is built first, and the fetched previews are
                        // attached to it before the adapter receives the list.
                        WidgetDataList list = KustomUtil.getKustomStringArrayByFolder(getContext(), getFolder());
                        list.setPreviews(previews);
                        mAdapter.setPreviews(list);

                        setListShown(true);
                        setErrorShown(false, null);
                    }
                }
            }
        });
    }

    @Override
    protected String getFolder() {
        // Throws a NullPointerException if the fragment was created without newInstance, because
        // getArguments is then null.
        return getArguments().getString(ARG_FOLDER);
    }
}
