/*
 * Shows the previews stored in one Kustom folder as a list and lets the user open a tapped preview
 * in the editor app that KustomUtil maps to that folder. The folder name travels from newInstance
 * through the fragment arguments and is read back by getFolder, which both the adapter setup and
 * loading use. load puts the screen into its progress state and asks KustomUtil for previews. Its
 * callback fills the adapter, then switches between list, empty text and error text through
 * setListShown and setErrorShown. The adapter listener decides for each click whether to send the
 * user to the store or to launch the editor.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.activities.FaqActivity;
import com.dordadex.butterfly.adapter.KustomWallpaperRecyclerAdapter;
import com.dordadex.butterfly.config.Config;
import com.dordadex.butterfly.dialogs.ChangelogDialog;
import com.dordadex.butterfly.fragments.base.BaseKustomFragment;
import com.dordadex.butterfly.models.KustomPreview;
import com.dordadex.butterfly.models.WidgetDataList;
import com.dordadex.butterfly.util.KustomUtil;
import com.dordadex.butterfly.util.Utils;
import com.dordadex.butterfly.widgets.CustomTextView;

import java.util.ArrayList;

public class KustomWallpaperFragment extends BaseKustomFragment {

    private static final String TAG = KustomWallpaperFragment.class.getSimpleName();
    @BindView(R.id.kustom_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.root) RelativeLayout mRoot;
    @BindView(android.R.id.empty) CustomTextView mEmpty;
    @BindView(R.id.text_error) CustomTextView mTextError;
    @BindView(android.R.id.progress) LinearLayout mProgress;
    private KustomWallpaperRecyclerAdapter mAdapter;

    /**
     * Stores the folder under ARG_FOLDER, where getFolder reads it back.
     */
    public static KustomWallpaperFragment newInstance(String folder) {
        KustomWallpaperFragment fragment = new KustomWallpaperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already in the menu, so the entries of menu_main are not
        // added a second time.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to mark the selection consumed; any other id goes to the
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
            return true;
            case R.id.menu_faq: {
                Intent intent = new Intent(getActivity(), FaqActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
            case R.id.menu_privacy_policy: {
                Utils.openLink(getContext(), Config.get().privacyPolicy());
            }
            return true;
            case R.id.menu_terms_conditions: {
                Utils.openLink(getContext(), Config.get().termsConditions());
            }
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_kustom;
    }

    @Override
    protected void setupRecycler() {
        mRecyclerView.setLayoutManager(getDefaultLayoutManager());

        mAdapter = new KustomWallpaperRecyclerAdapter(getActivity(), getFolder(),
                new KustomWallpaperRecyclerAdapter.OnWidgetListener() {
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
                                // Explicit target: the package and the editor activity class both
                                // come from the folder passed in by the adapter.
                                intent.setComponent(new ComponentName(pkg, KustomUtil.getEditorActivityByFolder(folder)));
                                // The data URI has scheme kfile, a fixed authority and two path
                                // segments, this fragment's folder and then the preview name; for
                                // example, folder f and preview p give the path /f/p.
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
        // Calls that arrive after the view is gone do nothing, so a late callback never touches
        // views that are no longer there.
        if (getView() != null) {
            mRecyclerView.setVisibility(shown ? View.VISIBLE : View.GONE);
            mProgress.setVisibility(shown ? View.GONE : View.VISIBLE);
            // The empty text shows only when the list is shown and the adapter has no items; when
            // shown is false, short-circuiting means mAdapter is not read.
            mEmpty.setVisibility(shown && (mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setErrorShown(boolean shown, String text) {
        if (getView() != null) {
            // A null or empty text keeps the previous message, so hiding with null leaves the old
            // text in place.
            if (!TextUtils.isEmpty(text)) {
                mTextError.setText(text);
            }

            mTextError.setVisibility(shown ? View.VISIBLE : View.GONE);
            // Hiding the error leaves the progress view as it is.
            if (shown) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void load() {
        // Starts in the progress state, with any earlier error hidden, before the request runs.
        setListShown(false);
        setErrorShown(false, null);
        KustomUtil.getPreviews(getActivity(), getFolder(), new KustomUtil.PreviewCallback() {
            @Override
            public void onPreviewsLoaded(ArrayList<KustomPreview> previews, Exception e) {
                // The callback may arrive after the user has left, so views are touched only while
                // the activity is alive and not finishing and the fragment is still added.
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    if (e != null) {
                        e.printStackTrace();
                        mAdapter.setPreviews(null);

                        // setListShown(false) turns the progress view on, and the
                        // setErrorShown(true) that follows turns it off again, so this order
                        // leaves only the error visible.
                        setListShown(false);
                        // A message that is null or only whitespace falls back to toString, which
                        // still gives the exception's class name.
                        if (e.getMessage() == null || e.getMessage().trim().isEmpty()) {
                            setErrorShown(true, e.toString());
                        } else {
                            setErrorShown(true, e.getMessage());
                        }
                    } else if (previews == null) {
                        // No error and no previews counts as an empty result; the adapter is
                        // cleared before the list is shown, so setListShown reads the cleared
                        // adapter's count.
                        mAdapter.setPreviews(null);

                        setListShown(true);
                        setErrorShown(false, null);
                    } else {
                        // The folder's string data is loaded, and the fetched previews are
                        // attached to it, before the whole list goes to the adapter.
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
        // getArguments is null when the fragment was not built through newInstance, and this line
        // then throws a NullPointerException.
        return getArguments().getString(ARG_FOLDER);
    }

}
