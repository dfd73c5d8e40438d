/*
 * Declares the settings Config supplies: four optional strings and three boolean feature switches.
 */
package com.dordadex.butterfly.config;

import android.support.annotation.Nullable;

public interface IConfig {
  @Nullable String contactEmail();
  @Nullable String communityGooglePlus();
  @Nullable String privacyPolicy();
  @Nullable String termsConditions();
  boolean enabledAppsRecommended();
  boolean persistSelectedPage();
  boolean initChangelogEnabled();
}
