/*
 * Immutable holder pairing an app's color string with its icon URL string, both fixed at
 * construction.
 */
package de.braretix.context.api.model;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ContextAppThemeAttributes
{
  private final String _appColor;
  private final String _appIconUrl;

  /**
   * Values are stored exactly as given; the nonnull default is only an annotation and nothing here
   * checks it.
   */
  public ContextAppThemeAttributes(final String appColor, final String appIconUrl) {
    _appColor = appColor;
    _appIconUrl = appIconUrl;
  }

  @Nonnull
  public String getAppColor() {
    return _appColor;
  }

  @Nonnull
  public String getAppIconUrl() {
    return _appIconUrl;
  }
}
