// Stand-in for the platform's tenant theme: a highlight color and colors of core apps.
package de.braretix.onx.tenantdesign.model;

import com.google.common.collect.ImmutableMap;

import de.braretix.onx.appswitcher.shared.model.CoreApp;

public class Theme {

  private final String _globalHighlightColor;
  private final ImmutableMap<CoreApp, String> _appColors;

  public Theme(final String globalHighlightColor, final ImmutableMap<CoreApp, String> appColors) {
    _globalHighlightColor = globalHighlightColor;
    _appColors = appColors;
  }

  public String getGlobalHighlightColor() {
    return _globalHighlightColor;
  }

  public ImmutableMap<CoreApp, String> getAppColors() {
    return _appColors;
  }
}
