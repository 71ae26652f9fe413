// Stand-in for the platform's image URL helper.
package com.ellebex.toro.common.shared.util;

import java.util.Locale;

public final class ImageUrlUtil {

  private static final String APP_SWITCHER_IMAGES = "/images/appswitcher/";

  private ImageUrlUtil() {
  }

  public static String getAppSwitcherLogoUrl(final String name) {
    return APP_SWITCHER_IMAGES + name.toLowerCase(Locale.ROOT) + ".svg";
  }

  public static String getCustomAppSwitcherLogoUrl(final String icon) {
    return APP_SWITCHER_IMAGES + "custom/" + icon;
  }
}
