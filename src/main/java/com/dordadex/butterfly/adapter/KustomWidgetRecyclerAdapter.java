/*
 * Shows the Kustom widget previews of one folder in a RecyclerView, with an extra install header
 * at position 0 when the package for that folder is not installed. setPreviews builds mDataList
 * from a WidgetDataList by aligning titles, descriptions and labels to the preview list, sorts it
 * and triggers a rebind. onBindViewHolder then loads a background (the system wallpaper bitmap or
 * a default drawable) and the preview image through Picasso, and tints the info frame from the
 * preview's palette. The system wallpaper is fetched asynchronously, and the rows are rebound when
 * it arrives. Clicks on cards and on the header pass through NormalViewHolder to the
 * OnWidgetListener, together with the row's file name and the folder.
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
import com.dordadex.butterfly.util.WallpaperUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class KustomWidgetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = KustomWidgetRecyclerAdapter.class.getSimpleName();

    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder: 1 for the
     * install header, 0 for a widget row.
     */
    private final int VIEW_TYPE_HEADER = 1;
    private final int VIEW_TYPE_NORMAL = 0;
    /**
     * Computed once in the constructor and never refreshed. It decides both whether getItemCount
     * adds a row and whether position 0 is the header.
     */
    private final boolean mKustomInstalled;

    private Context mContext;
    private String mFolder;
    private ArrayList<Widget> mDataList;
    private Preferences mPreferences;

    /**
     * Starts from the "wallpaper_system_widgets" preference; afterwards only
     * setChangeWallpaperPreview changes it, and the change is not written back to the preference.
     */
    private boolean isWallpaperSystem;
    private int wallpaperDefault;
    /**
     * Stays null until the first successful wallpaper fetch, and keeps the last good bitmap after
     * that.
     */
    private Bitmap wallpaperSystem;

    // Events
    private OnWidgetListener mListener;

    public interface OnWidgetListener {
        void onHeaderClick(View v, int pos, String folder);

        /**
         * The returned boolean is passed back from onLongClick as the long-click result; plain
         * clicks ignore it.
         */
        boolean onItemClick(View v, int pos, boolean longClick, String file, String folder);
    }

    /**
     * Constructor
     */
    public KustomWidgetRecyclerAdapter(Context context, String folder, OnWidgetListener listener) {
        this.mContext = context;
        this.mFolder = folder;
        this.mListener = listener;

        mDataList = new ArrayList<>();
        mPreferences = new Preferences(mContext);
        // Checks whether the package that KustomUtil maps to this folder is installed.
        mKustomInstalled = Utils.isPkgInstalled(context, KustomUtil.getPkgByFolder(folder));

        // Wallpaper preview
        wallpaperDefault = R.drawable.wallpaper_default;
        isWallpaperSystem = mPreferences.getBoolean("wallpaper_system_widgets", false);
        // No code has assigned wallpaperSystem at this point, so the fetch starts on every
        // construction, whatever isWallpaperSystem holds.
        if (wallpaperSystem == null) {
            processWallpaperPreview();
        }
    }

    /**
     * Create and inflate VHs
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use NormalViewHolder; the boolean argument decides whether the header
        // card or the widget card receives the click listeners.
        NormalViewHolder VH = null;

        if (viewType == VIEW_TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_header, parent, false);
            VH = new NormalViewHolder(v, mFolder, true, mListener);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widgets, parent, false);
            VH = new NormalViewHolder(v, mFolder, false, mListener);
        }
        return VH;
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        final NormalViewHolder holder = (NormalViewHolder) h;

        // Rows are told apart by whether a preview view was bound. A holder without one takes the
        // header branch below.
        if (holder.preview != null) {
            // With a header at adapter position 0, each widget row sits one place later than its
            // data item, for example adapter position 3 maps to mDataList index 2. pos is
            // reassigned, so the log further down reports the data index.
            if (getItemViewType(0) == VIEW_TYPE_HEADER) {
                pos -= 1;
            }
            final Widget item = mDataList.get(pos);

            // Load wallpaper
            holder.progress.setVisibility(View.VISIBLE);
            // wallpaperSystem may still be null if the async fetch has not returned. Rows bound
            // before it arrives are rebound when it does.
            if (isWallpaperSystem) {
                try {
                    // Before the first fetch returns, wallpaperSystem is null here and no image is
                    // set.
                    holder.background.setImageBitmap(wallpaperSystem);
                } catch (OutOfMemoryError e) {
                    // If setting the bitmap runs out of memory, the row falls back to the default
                    // drawable, without the fit and centerCrop used in the other branch.
                    Picasso.with(mContext)
                            .load(wallpaperDefault)
                            .into(holder.background);
                }
            } else {
                Picasso.with(mContext)
                        .load(wallpaperDefault)
                        .fit()
                        .centerCrop().into(holder.background);
            }

            // Load Kustom preview
            Picasso.with(mContext)
                    .load(new File(item.getPreview().getPreviewPath()))
                    .transform(new PaletteGeneratorTransformation(16))
                    .into(holder.preview, new PaletteGeneratorTransformation.Callback(holder.preview) {

                        // The spinner is hidden once the preview has loaded or failed to.
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // The holder's progress field may be null, since every view binding is
                            // optional.
                            if (holder.progress != null) {
                                holder.progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            if (holder.progress != null)
                                holder.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onPalette(Palette palette) {
                            // Tints the info frame from the palette that
                            // PaletteGeneratorTransformation produced for this preview.
                            themeWithPalette(holder.colorFrame, holder.title, holder.description, palette);
                        }
                    });

            // Title
            holder.title.setText(item.getTitle());
            holder.title.setVisibility(View.VISIBLE);

            // Description
            if (!TextUtils.isEmpty(item.getDescription())) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(item.getDescription());
            } else {
                holder.description.setVisibility(View.GONE);
            }

            // Label
            if (!TextUtils.isEmpty(item.getLabel())) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(item.getLabel());
            } else {
                holder.label.setVisibility(View.GONE);
            }

            // The click handlers send this file name to the listener, so it has to be refreshed on
            // every rebind of a recycled holder.
            holder.file = item.getPreview().getFileName();

            // Margin separator card
            int content_inset = mContext.getResources().getDimensionPixelSize(R.dimen.content_inset);
            int content_inset_quarter = mContext.getResources().getDimensionPixelSize(R.dimen.content_inset_quarter);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The grid mode preference defaults to true and uses quarter-inset margins around the
            // preview; list mode uses the full inset.
            if (mPreferences.getBoolean("view_grid_widgets", true)) {
                params.setMargins(content_inset_quarter, content_inset_quarter, content_inset_quarter, content_inset_quarter);
                holder.preview.setLayoutParams(params);
            } else {
                params.setMargins(content_inset, content_inset, content_inset, content_inset);
                holder.preview.setLayoutParams(params);
            }

            LogUtils.d(TAG, String.format(Locale.getDefault(),
                    "Kustom %s %d (%s) is complete!",
                    KustomUtil.getKustomNameByFolder(mFolder), pos, item.getTitle()));

        } else {
            // Makes the header span all columns. The cast assumes the RecyclerView uses a
            // StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);

            // The header's text is the install message for the package that belongs to this
            // folder.
            if (holder.title != null) {
                String pkgByFolder = KustomUtil.getPkgByFolder(mFolder);
                String listMsgByPkg = KustomUtil.getInstallMsgByPkg(pkgByFolder);
                holder.title.setText(listMsgByPkg);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a given id does not stay with the same item after
        // setPreviews re-sorts the list.
        return position;
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so the header is hidden too even when the package is
        // missing. With 4 widgets and no package the count is 5.
        int count = 0;
        if (mDataList != null && mDataList.size() > 0) {
            count += mDataList.size();
            if (!mKustomInstalled) {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header, and only while the package is missing.
        if (!mKustomInstalled && position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * View Holders
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        /**
         * Holds the same listener the adapter received; it is set per holder in the constructor.
         */
        private OnWidgetListener mListener;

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
         * Set at creation and never changed; it chooses both which card gets listeners and which
         * listener method a click calls.
         */
        private boolean mListenerForHeader;
        private String file;
        private String folder;

        public NormalViewHolder(View itemView, @NonNull String folder, boolean listenerForHeader, OnWidgetListener listener) {
            super(itemView);
            // ButterKnife fills the @BindView fields here, so they can be used only after this
            // call.
            ButterKnife.bind(this, itemView);

            this.mListener = listener;
            this.folder = folder;
            this.mListenerForHeader = listenerForHeader;

            // Header rows react only to clicks on the install card; widget rows react to both
            // clicks and long clicks on their card.
            if (mListenerForHeader) {
                // header listener
                card_install_zooper.setOnClickListener(this);
            } else {
                // card listener, long listener
                card.setOnClickListener(this);
                card.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The position sent is the adapter position, which includes the header offset and is
            // not the mDataList index. NO_POSITION appears while the holder is being detached or
            // laid out again, and such clicks are dropped.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && mListener != null) {
                if (mListenerForHeader) {
                    mListener.onHeaderClick(v, position, folder);
                } else {
                    mListener.onItemClick(v, position, false, file, folder);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The listener's return value decides whether the long click counts as consumed.
            return mListener.onItemClick(v, getAdapterPosition(), true, file, folder);
        }
    }

    /**
     * Runs asynchronously. The bitmap is replaced only on success, otherwise any earlier bitmap is
     * kept. The rows are rebound once it arrives.
     */
    private void processWallpaperPreview() {
        // The callback comes later, so the constructor and setChangeWallpaperPreview return before
        // the bitmap is available.
        WallpaperUtils.getWallpaperCurrent(mContext, new WallpaperUtils.OnGetWallpaperCallback() {
            @Override
            public void onPostExecute(Bitmap bmp, boolean success) {
                // On failure both the field and the rows are left as they were.
                if (success) {
                    wallpaperSystem = bmp;
                    notifyDataSetChanged();
                }
            }
        });
    }

    /*----- Public Methods -----*/

    public void toggleChangeWallpaperPreview() {
        // Inverts the current mode and goes through the same fetch-and-rebind path as an explicit
        // set.
        setChangeWallpaperPreview(!isWallpaperSystem);
    }

    public void setChangeWallpaperPreview(boolean value) {
        isWallpaperSystem = value;
        // The wallpaper is fetched again each time the option is turned on. The rebind below runs
        // immediately with the bitmap held at that moment, and again once the new one arrives.
        if (isWallpaperSystem) {
            processWallpaperPreview();
        }

        notifyDataSetChanged();
    }

    /**
     * Update adapter previews from WidgetDataList
     *
     * @param widgetDataList widget datalist
     */
    public void setPreviews(WidgetDataList widgetDataList) {
        // A null list, or one whose preview list is null, leaves the adapter untouched.
        if (widgetDataList != null) {
            LogUtils.e(TAG + " " + mFolder, widgetDataList.toString());

            ArrayList<KustomPreview> previewList = widgetDataList.getPreviews();
            if (previewList != null) {
                String[] title = widgetDataList.getTitle();
                String[] description = widgetDataList.getDescription();
                String[] label = widgetDataList.getLabel();
                // Sized to the preview count, so each preview index gets exactly one title.
                String[] titleCheck = new String[previewList.size()];

                // Titles are matched by index. With no titles, every row uses its preview's own
                // title. With fewer titles than previews, the rest fall back to preview titles,
                // and surplus titles are dropped.
                int position;

                // compare preview list with title list
                if (title == null || title.length == 0) {
                    // no title, now all title is the file name
                    for (int i = 0; i < previewList.size(); i++) {
                        titleCheck[i] = previewList.get(i).getTitle();
                    }
                } else if (title.length <= previewList.size()) {
                    // positions available
                    for (position = 0; position < title.length; position++) {
                        titleCheck[position] = title[position];
                    }
                    // no more than title available, now is the preview file name
                    int offset = previewList.size() - (previewList.size() - title.length);
                    int x = 0;
                    while (position < previewList.size()) {
                        titleCheck[position] = previewList.get(offset + x).getTitle();
                        position++;
                        x++;
                    }
                } else if (title.length >= previewList.size()) {
                    // no more than previews available
                    for (position = 0; position < previewList.size(); position++) {
                        titleCheck[position] = title[position];
                    }
                } else {
                    titleCheck = title;
                }

                // compare preview list with description list
                String[] descriptionCheck;
                // Descriptions are matched by index too. Arrays.copyOf pads with nulls: with 2
                // descriptions and 4 previews, indices 2 and 3 hold null, which the
                // TextUtils.isEmpty check in onBindViewHolder treats as empty, so those
                // descriptions are hidden.
                if (description == null || description.length == 0) {
                    // no description
                    descriptionCheck = new String[previewList.size()];
                    for (int i = 0; i < previewList.size(); i++) {
                        descriptionCheck[i] = "";
                    }
                } else {
                    // Previews beyond the given descriptions get none.
                    descriptionCheck = Arrays.copyOf(description, Math.max(description.length, previewList.size()));
                }

                // compare preview list with labels list, labels are filled from the end of the list
                String[] labelCheck = new String[previewList.size()];
                if (label == null || label.length == 0) {
                    // no labels
                    for (int i = 0; i < previewList.size(); i++) {
                        labelCheck[i] = "";
                    }
                } else {
                    // labels available
                    position = previewList.size() - 1;
                    // Labels run backwards from the last preview. With 5 previews and 2 labels,
                    // index 4 gets label[0], index 3 gets label[1], and 0–2 stay empty. Labels
                    // beyond the preview count are dropped.
                    for (int i = 0; i < label.length && position >= 0; i++) {
                        labelCheck[position] = label[i];
                        position--;
                    }
                    // no more labels
                    for (int i = position; i >= 0; i--) {
                        // position is now the last index that received no label. When there are at
                        // least as many labels as previews it is -1, and this loop does not run.
                        labelCheck[i] = "";
                    }
                }

                // add items to adapter
                for (int i = 0; i < previewList.size(); i++) {
                    // Rows are appended to whatever mDataList already holds; the list is not
                    // cleared first.
                    mDataList.add(new Widget(titleCheck[i], descriptionCheck[i], labelCheck[i], previewList.get(i)));
                }

                // order list by title
                Collections.sort(mDataList, new OrderedComparator());
                // Reversing the ascending sort gives descending order, so "beta" comes before
                // "alpha".
                Collections.reverse(mDataList);

                notifyDataSetChanged();
            }
        }
    }

    /**
     * Comparators
     */
    private class OrderedComparator implements Comparator<Widget> {

        @Override
        public int compare(Widget lhs, Widget rhs) {
            // toLowerCase uses the default locale, so the order does not depend on case, but it
            // can depend on the device language.
            return lhs.getPreview().getTitle().toLowerCase().compareTo(rhs.getPreview().getTitle().toLowerCase());
        }
    }

    /**
     * Picks a footer color from the first swatch present, in the order vibrant, muted, light
     * vibrant, dark vibrant, light muted, dark muted, then the app's primary color. A null palette
     * leaves the views as they are.
     */
    private void themeWithPalette(FrameLayout colorFrame, TextView title, TextView description, Palette palette) {
        if (palette != null) {
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
            Palette.Swatch mutedSwatch = palette.getMutedSwatch();
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();

            int colorFooter;
            int colorPrimaryText;
            int colorSecondaryText;
            if (vibrantSwatch != null) {
                colorFooter = vibrantSwatch.getRgb();
                colorPrimaryText = vibrantSwatch.getTitleTextColor();
                colorSecondaryText = vibrantSwatch.getBodyTextColor();
            } else if (mutedSwatch != null) {
                colorFooter = mutedSwatch.getRgb();
                colorPrimaryText = mutedSwatch.getTitleTextColor();
                colorSecondaryText = mutedSwatch.getBodyTextColor();
            } else if (lightVibrantSwatch != null) {
                colorFooter = lightVibrantSwatch.getRgb();
                colorPrimaryText = lightVibrantSwatch.getTitleTextColor();
                colorSecondaryText = lightVibrantSwatch.getBodyTextColor();
            } else if (darkVibrantSwatch != null) {
                colorFooter = darkVibrantSwatch.getRgb();
                colorPrimaryText = darkVibrantSwatch.getTitleTextColor();
                colorSecondaryText = darkVibrantSwatch.getBodyTextColor();
            } else if (lightMutedSwatch != null) {
                colorFooter = lightMutedSwatch.getRgb();
                colorPrimaryText = lightMutedSwatch.getTitleTextColor();
                colorSecondaryText = lightMutedSwatch.getBodyTextColor();
            } else if (darkMutedSwatch != null) {
                colorFooter = darkMutedSwatch.getRgb();
                colorPrimaryText = darkMutedSwatch.getTitleTextColor();
                colorSecondaryText = darkMutedSwatch.getBodyTextColor();
            } else {
                colorFooter = ContextCompat.getColor(mContext, R.color.colorPrimary);
                colorPrimaryText = ContextCompat.getColor(mContext, R.color.primary_text_selector);
                colorSecondaryText = ContextCompat.getColor(mContext, R.color.secondary_text_selector);
            }

            // Theme info widget
            colorFrame.setBackgroundColor(ColorUtils.adjustAlpha(colorFooter, 0.3f));
            // The title and description colors come from fixed resources whatever swatch was
            // chosen; only the frame background follows the palette, at 0.3 alpha.
            title.setTextColor(ContextCompat.getColor(mContext, R.color.primary_text_selector));
            description.setTextColor(ContextCompat.getColor(mContext, R.color.secondary_text_selector));
        }
    }
}
