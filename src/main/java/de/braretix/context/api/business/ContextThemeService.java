package de.braretix.context.api.business;

import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeId;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Provides the theme for the JUST apps
 */
@ParametersAreNonnullByDefault
public interface ContextThemeService {
  /**
   * Load the given theme
   * @param themeId the Theme to load
   * @return The theme. Null, if the theme does not exist.
   */
  @CheckForNull
  ContextTheme getThemeById(ThemeId themeId, AuthorizationContext authContext);

  /**
   * Load the theme for the given tenant
   * @param authContext The context
   * @return The theme, never null
   */
  @Nonnull
  ContextTheme getTheme(AuthorizationContext authContext);

  /**
   * Convert the given design theme
   * @param designTheme The theme to convert
   * @param availableApps The apps which are available for loading the data
   * @return The theme, never null
   */
  @Nonnull
  ContextTheme convertDesignTheme(Theme designTheme, Iterable<UserAppConfig> availableApps);
}
