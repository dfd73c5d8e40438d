/*
 * Base of the preset list pages, fixing the order of their setup. onCreateView inflates the
 * subclass's root layout and binds its fields with ButterKnife. onViewCreated then turns on the
 * options menu and calls setupRecycler, initEvents and load in that order, and onDestroyView
 * releases the bindings. Subclasses supply the layout, the folder, the list and error states and
 * the loading itself.
 */
package com.dordadex.butterfly.fragments.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A list of the Kustom presets of one assets folder, given as ARG_FOLDER. The view is bound with
 * ButterKnife, then the recycler is set up and the presets loaded.
 */
public abstract class BaseKustomFragment extends Fragment {

    protected static final String ARG_FOLDER = "folder";

    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getRootLayoutRes(), container, false);
        // The unbinder is kept so that onDestroyView can clear the bound views; it is set only
        // here.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs once getView() returns the view, so that load() can show its states.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // setupRecycler runs before load, so the loaded data has a list and an adapter to go into.
        setupRecycler();
        initEvents();
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Two columns; the header row spans both.
     */
    protected RecyclerView.LayoutManager getDefaultLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @LayoutRes
    protected abstract int getRootLayoutRes();

    protected abstract void setupRecycler();

    protected abstract void initEvents();

    protected abstract void setListShown(boolean shown);

    protected abstract void setErrorShown(boolean shown, String text);

    protected abstract void load();

    protected abstract String getFolder();
}
