/*
 * Keeps one process-wide instance that reads app settings from the resources of the Context passed
 * to init or setContext. Before init, get returns a fresh instance with no context: its string
 * getters return null, persistSelectedPage returns true and the other boolean getters return
 * false. setContext has no effect until init has run, and deinit clears the held context and
 * resources before dropping the instance.
 */
package com.dordadex.butterfly.config;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dordadex.butterfly.R;
import com.dordadex.butterfly.helper.Preferences;

public class Config implements IConfig {


  private static Config mConfig;
  private Context mContext;
  private Resources mResources = null;


  /**
   * Resources are fetched once here. With a null context they stay null, so every getter falls
   * back to its default.
   */
  private Config(@Nullable Context context) {
    this.mContext = context;
    if(context != null)
      this.mResources = context.getResources();
  }

  public static void init(@NonNull Context context) {
    mConfig = new Config(context);
  }

  public static void setContext(Context context) {
    if(mConfig != null) {
      mConfig.mContext = context;
      if(context != null)
        mConfig.mResources = context.getResources();
    }
  }

  private void destroy() {
    mContext = null;
    mResources = null;
  }

  public static void deinit() {
    if(mConfig != null) {
      mConfig.destroy();
      mConfig = null;
    }
  }

  @NonNull
  public static IConfig get() {
    // When init has not run, this returns a new unregistered instance instead of null, so callers
    // need no null check. That instance is not stored, so a later init still takes effect.
    return (mConfig == null ? new Config(null) : mConfig);
  }

  private Preferences prefs() {
    return new Preferences(mContext);
  }

  @Nullable
  @Override
  public String contactEmail() {
    return mResources == null ? null : mResources.getString(R.string.contact_email);
  }

  @Nullable
  @Override
  public String communityGooglePlus() {
    return mResources == null ? null : mResources.getString(R.string.community_url);
  }

  @Override
  public boolean persistSelectedPage() {
    // Without resources this defaults to true, while the other boolean getters default to false.
    return mResources == null || mResources.getBoolean(R.bool.persist_selected_page);
  }

  @Override
  public boolean initChangelogEnabled() {
    return mResources != null && mResources.getBoolean(R.bool.init_changelog_enabled);
  }

  @Override
  public boolean enabledAppsRecommended() {
    return mResources != null && mResources.getBoolean(R.bool.enabled_apps_recommended);
  }

  @Nullable
  @Override
  public String privacyPolicy() {
    return mResources == null ? null : mResources.getString(R.string.privacy_policy_link);
  }

  @Nullable
  @Override
  public String termsConditions() {
    return mResources == null ? null : mResources.getString(R.string.terms_conditions_link);
  }
}
