/*
 * RecyclerView adapter that shows the preview images of one folder as cards, with an extra install
 * header as the first row when the package matched to the folder is not installed. setPreviews
 * pairs each preview with a title, description and label, appends the resulting Widget rows, sorts
 * them and refreshes the view. onBindViewHolder then loads each preview file with Picasso, keeps a
 * progress bar up until the load ends and tints the card from the image's palette. Header and
 * wallpaper rows are told apart by whether a preview view was bound, and clicks go to the
 * OnWidgetListener with the folder and the row's file name.
 */
package com.dordadex.butterfly.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.extras.PaletteGeneratorTransformation;
import com.dordadex.butterfly.helper.Preferences;
import com.dordadex.butterfly.models.KustomPreview;
import com.dordadex.butterfly.models.Widget;
import com.dordadex.butterfly.models.WidgetDataList;
import com.dordadex.butterfly.util.ColorUtils;
import com.dordadex.butterfly.util.KustomUtil;
import com.dordadex.butterfly.util.LogUtils;
import com.dordadex.butterfly.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class KustomWallpaperRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = KustomWallpaperRecyclerAdapter.class.getSimpleName();

    /**
     * getItemViewType returns the header type only for position 0, and only while the package is
     * not installed.
     */
    private final int VIEW_TYPE_HEADER = 1,
            VIEW_TYPE_NORMAL = 0;

    /**
     * Used to look up the package and install message, and passed on with every click.
     */
    private String mFolder;

    /**
     * Computed once in the constructor; installing or removing the package later does not add or
     * drop the header in this adapter.
     */
    private final boolean mKustomInstalled;

    private Context mContext;

    /**
     * Holds wallpaper rows only; while the header shows, adapter positions run one ahead of
     * indexes in this list.
     */
    private ArrayList<Widget> mDataList;

    private Preferences mPreferences;

    private OnWidgetListener mListener;

    private Bitmap wallpaperSystem;
    private int wallpaperDefault;

    public KustomWallpaperRecyclerAdapter(Context context, String folder, OnWidgetListener listener) {
        mContext = context;
        mFolder = folder;

        mListener = listener;

        mDataList = new ArrayList<>();

        mPreferences = new Preferences(context);

        mKustomInstalled = Utils.isPkgInstalled(context, KustomUtil.getPkgByFolder(folder));

        wallpaperDefault = R.drawable.wallpaper_default;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both row types use NormalViewHolder; the header flag decides which card gets the click
        // listeners.
        NormalViewHolder result = null;
        if (viewType == VIEW_TYPE_HEADER)
            result = new NormalViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_header, parent, false),
                    mFolder, true, mListener);
        else
            result = new NormalViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpapers, parent, false),
                    mFolder, false, mListener);

        return result;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final NormalViewHolder holder = (NormalViewHolder) viewHolder;

        // Only rows whose layout bound a preview view are filled from mDataList; a row without one
        // is treated as the header.
        if (holder.preview != null) {

            // the install header occupies the first row
            if (getItemViewType(0) == VIEW_TYPE_HEADER)
                position--;

            // Example: with the header shown, adapter position 3 reads mDataList index 2.
            final Widget widgetData = mDataList.get(position);

            // Shown again on each bind, since an earlier load in a recycled holder may have hidden
            // it.
            holder.progress.setVisibility(View.VISIBLE);

            // The progress bar stays visible until the image loads or fails to.
            Picasso.with(mContext).load(new File(widgetData.getPreview().getPreviewPath()))
                    .transform(new PaletteGeneratorTransformation(16))
                    .into(holder.preview, new PaletteGeneratorTransformation.Callback(holder.preview) {

                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            if (holder.progress != null)
                                holder.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            if (holder.progress != null)
                                holder.progress.setVisibility(View.GONE);
                        }

                        // The palette comes from the PaletteGeneratorTransformation applied during
                        // this load.
                        @Override
                        public void onPalette(Palette palette) {
                            themeWithPalette(holder.colorFrame, holder.title, holder.description, palette);
                        }
                    });

            holder.title.setText(widgetData.getTitle());
            holder.title.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(widgetData.getDescription())) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(widgetData.getDescription());
            } else
                holder.description.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(widgetData.getLabel())) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(widgetData.getLabel());
            } else
                holder.label.setVisibility(View.GONE);

            // Kept on the holder so click handlers can report which file this row shows.
            holder.file = widgetData.getPreview().getFileName();

            LogUtils.d(TAG, String.format(Locale.getDefault(), "Kustom %s %d (%s) is complete!", KustomUtil.getKustomNameByFolder(mFolder), position, widgetData.getTitle()));
        } else {
            // The header spans every column; this cast requires the list to use a
            // StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);

            if (holder.title != null)
                holder.title.setText(KustomUtil.getInstallMsgByPkg(KustomUtil.getPkgByFolder(mFolder)));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id follows the position, not the row's data, so it changes when setPreviews reorders
        // rows.
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 even when the header would show, so the header only appears with
        // at least one wallpaper. Example: 5 previews and the package missing give 6 rows.
        int result = 0;
        if (mDataList != null && mDataList.size() > 0)
            result = mDataList.size() + (mKustomInstalled ? 0 : 1);

        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && !mKustomInstalled ? VIEW_TYPE_HEADER : VIEW_TYPE_NORMAL;
    }

    /**
     * Rows are appended and mDataList is never cleared here, so every call adds to the rows
     * already present. A null list or a null preview list leaves the rows unchanged.
     */
    public void setPreviews(WidgetDataList widgetDataList) {
        if (widgetDataList != null) {
            LogUtils.e(TAG + " " + mFolder, widgetDataList.toString());

            ArrayList<KustomPreview> previews = widgetDataList.getPreviews();

            if (previews != null) {
                String[] titles = widgetDataList.getTitle();
                String[] descriptions = widgetDataList.getDescription();
                String[] labels = widgetDataList.getLabel();

                // Holds one title per preview, whatever the length of titles.
                String previewTitles[] = new String[previews.size()];

                if (titles != null && titles.length != 0) {
                    if (titles.length <= previews.size()) {
                        int i = 0;
                        for (; i < titles.length; i++) {
                            previewTitles[i] = titles[i];
                        }

                        // previews without a given title keep their own
                        int position = previews.size() - titles.length;
                        // offset always equals titles.length, so each remaining index i takes the
                        // title of preview i. Example: 5 previews and 2 titles give offset 2;
                        // indexes 0 and 1 take the given titles, 2 to 4 take preview titles 2 to
                        // 4.
                        int offset = previews.size() - position;

                        for (int j = 0; i < previews.size(); i++, j++) {
                            previewTitles[i] = previews.get(offset + j).getTitle();
                        }

                    } else if (titles.length >= previews.size()) {
                        // Reached only when there are more titles than previews; the extra titles
                        // are dropped.
                        for (int i = 0; i < previews.size(); i++) {
                            previewTitles[i] = titles[i];
                        }
                    } else
                        previewTitles = titles;
                } else {
                    // With no titles given, every preview keeps its own title.
                    for (int i = 0; i < previews.size(); i++) {
                        previewTitles[i] = previews.get(i).getTitle();
                    }
                }

                // A descriptions array that is not empty is used as given; previews beyond it get
                // none.
                if (descriptions == null || descriptions.length == 0) {
                    // An absent or empty array becomes one empty string per preview.
                    descriptions = new String[previews.size()];
                    for (int i = 0; i < previews.size(); i++) {
                        descriptions[i] = "";
                    }
                } else {
                    // copyOf pads with nulls, so 2 descriptions for 4 previews leave indexes 2 and
                    // 3 null; a longer array is kept whole.
                    descriptions = Arrays.copyOf(descriptions, Math.max(descriptions.length, previews.size()));
                }

                String[] previewLabels = new String[previews.size()];

                if (labels != null && labels.length != 0) {
                    // labels are assigned from the last preview backwards
                    int index = previews.size() - 1;

                    // Example: 4 previews and labels {a, b} put a at index 3 and b at index 2,
                    // then empty strings at 1 and 0. Labels beyond the preview count are ignored.
                    for (int i = 0; i < labels.length && index >= 0; i++) {
                        previewLabels[index] = labels[i];

                        index--;
                    }

                    // Starts at the first index the labels did not reach; when labels covered
                    // every preview, index is -1 and nothing runs.
                    for (int i = index; i >= 0; i--) {
                        previewLabels[i] = "";
                    }

                } else {
                    for (int i = 0; i < previews.size(); i++) {
                        previewLabels[i] = "";
                    }
                }

                for (int i = 0; i < previews.size(); i++) {
                    // Texts are paired by index before sorting, so each widget keeps its own texts
                    // when the list is reordered.
                    mDataList.add(new Widget(previewTitles[i], descriptions[i], previewLabels[i], previews.get(i)));
                }

                // The key is the preview's own title in lowercase, not the display title chosen
                // above. Sorting then reversing leaves the whole list, earlier rows included, in
                // descending title order.
                Collections.sort(mDataList, new OrderedComparator());

                Collections.reverse(mDataList);

                // A full refresh, because rows from earlier calls may have moved.
                notifyDataSetChanged();
            }

        }
    }

    private class OrderedComparator implements Comparator<Widget> {
        @Override
        public int compare(Widget lhs, Widget rhs) {
            // A null preview title makes this throw a NullPointerException.
            return lhs.getPreview().getTitle().toLowerCase().compareTo(rhs.getPreview().getTitle().toLowerCase());
        }
    }

    /**
     * A null palette changes nothing. Otherwise the first swatch present in the order vibrant,
     * muted, light vibrant, dark vibrant, light muted, dark muted gives the frame colour, with
     * colorPrimary when none exists. Title and description always get the primary and secondary
     * text selector colours.
     */
    private void themeWithPalette(FrameLayout colorFrame, TextView title, TextView description, Palette palette) {
        if (palette != null) {
            Palette.Swatch swatchVibrant = palette.getVibrantSwatch();
            Palette.Swatch swatchLightVibrant = palette.getLightVibrantSwatch();
            Palette.Swatch swatchDarkVibrant = palette.getDarkVibrantSwatch();
            Palette.Swatch swatchMuted = palette.getMutedSwatch();
            Palette.Swatch swatchLightMuted = palette.getLightMutedSwatch();
            Palette.Swatch swatchDarkMuted = palette.getDarkMutedSwatch();

            int color, textColor, textColorSecondary;

            if (swatchVibrant != null) {
                color = swatchVibrant.getRgb();

                textColor = swatchVibrant.getTitleTextColor();
                textColorSecondary = swatchVibrant.getBodyTextColor();
            } else if (swatchMuted != null) {
                color = swatchMuted.getRgb();

                textColor = swatchMuted.getTitleTextColor();
                textColorSecondary = swatchMuted.getBodyTextColor();
            } else if (swatchLightVibrant != null) {
                color = swatchLightVibrant.getRgb();

                textColor = swatchLightVibrant.getTitleTextColor();
                textColorSecondary = swatchLightVibrant.getBodyTextColor();
            } else if (swatchDarkVibrant != null) {
                color = swatchDarkVibrant.getRgb();

                textColor = swatchDarkVibrant.getTitleTextColor();
                textColorSecondary = swatchDarkVibrant.getBodyTextColor();
            } else if (swatchLightMuted != null) {
                color = swatchLightMuted.getRgb();

                textColor = swatchLightMuted.getTitleTextColor();
                textColorSecondary = swatchLightMuted.getBodyTextColor();
            } else if (swatchDarkMuted != null) {
                color = swatchDarkMuted.getRgb();

                textColor = swatchDarkMuted.getTitleTextColor();
                textColorSecondary = swatchDarkMuted.getBodyTextColor();
            } else {
                color = ContextCompat.getColor(mContext, R.color.colorPrimary);

                textColor = ContextCompat.getColor(mContext, R.color.primary_text_selector);
                textColorSecondary = ContextCompat.getColor(mContext, R.color.secondary_text_selector);
            }

            // The frame gets the chosen colour passed through ColorUtils.adjustAlpha with factor
            // 0.3.
            colorFrame.setBackgroundColor(ColorUtils.adjustAlpha(color, 0.3f));
            title.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text_selector));
            description.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text_selector));
        }
    }

    /**
     * onHeaderClick is for the install card and onItemClick for wallpaper cards. The boolean
     * result is used only for long clicks, where it becomes onLongClick's return value.
     */
    public interface OnWidgetListener {
        void onHeaderClick(View view, int position, String folder);

        boolean onItemClick(View view, int position, boolean longClick, String filename, String folder);
    }

    /**
     * One holder class serves both row types; each view field is optional, so only views present
     * in the inflated layout are non-null.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @Nullable
        @BindView(R.id.card_header)
        CardView card_install_zooper;

        @Nullable
        @BindView(R.id.card_widget)
        CardView card;

        @Nullable
        @BindView(R.id.title)
        TextView title;

        @Nullable
        @BindView(R.id.description)
        TextView description;

        @Nullable
        @BindView(R.id.label)
        TextView label;

        @Nullable
        @BindView(R.id.background)
        ImageView background;

        @Nullable
        @BindView(R.id.progress)
        ProgressBar progress;

        @Nullable
        @BindView(R.id.preview)
        ImageView preview;

        @Nullable
        @BindView(R.id.colorFrame)
        FrameLayout colorFrame;

        /**
         * file is set on each bind of a wallpaper row and stays null on the header; folder is
         * fixed at construction.
         */
        private String file, folder;

        private boolean mListenerForHeader;

        private OnWidgetListener mListener;

        /**
         * With header true the layout must contain card_header, and with header false card_widget,
         * since the listener is set without a null check.
         */
        public NormalViewHolder(View itemView, @NonNull String folder, boolean header, OnWidgetListener listener) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            mListener = listener;

            this.folder = folder;
            mListenerForHeader = header;

            if (header)
                card_install_zooper.setOnClickListener(this);
            else {
                card.setOnClickListener(this);
                card.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // position is the adapter position, one more than the mDataList index while the header
            // shows. NO_POSITION, as during a layout change, drops the click.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mListener != null) {
                if (mListenerForHeader)
                    mListener.onHeaderClick(v, position, folder);
                else
                    mListener.onItemClick(v, position, false, file, folder);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Long-click listeners are set only on wallpaper cards, so this always reports an item
            // with longClick true.
            return mListener.onItemClick(v, getAdapterPosition(), true, file, folder);
        }
    }
}
