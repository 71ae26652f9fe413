/*
 * Immutable theme description holding an optional theme id and two Guava immutable maps, one from
 * string keys to per-app color and icon attributes, one from string keys to global attribute
 * strings. The getters return the very references given to the constructor. Because the maps are
 * ImmutableMap, callers cannot change their contents.
 */
package de.braretix.context.api.model;

import com.google.common.collect.ImmutableMap;

import de.braretix.onx.design.shared.model.ThemeId;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class ContextTheme {

  private final ThemeId _themeId;
  private final ImmutableMap<String, ContextAppThemeAttributes> _appThemeAttributes;
  private final ImmutableMap<String, String> _globalThemeAttributes;

  /**
   * Only themeId may be null. Under the class's nonnull parameter default both maps are expected
   * to be non-null, though this constructor does not check them.
   */
  public ContextTheme(
      final @Nullable ThemeId themeId,
      final ImmutableMap<String, ContextAppThemeAttributes> appThemeAttributes,
      final ImmutableMap<String, String> globalThemeAttributes
  ) {
    _themeId = themeId;
    _appThemeAttributes = appThemeAttributes;
    _globalThemeAttributes = globalThemeAttributes;
  }

  /**
   * Returns null when no theme id was supplied, so callers must check before use.
   */
  @Nullable
  public ThemeId getThemeId() {
    return _themeId;
  }

  @Nonnull
  public ImmutableMap<String, ContextAppThemeAttributes> getAppThemeAttributes() {
    return _appThemeAttributes;
  }

  @Nonnull
  public ImmutableMap<String, String> getGlobalThemeAttributes() {
    return _globalThemeAttributes;
  }

}
