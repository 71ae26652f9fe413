package de.braretix.context.api.business;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Provides user configuration for home screen apps.
 *
 */
@ParametersAreNonnullByDefault
public interface HomeScreenService {
  /**
   * @param authContext {@link AuthorizationContext}
   * @return The home screen apps of the user
   */
  @Nonnull
  ImmutableList<ImmutableList<AppId>> getHomeScreenApps(AuthorizationContext authContext);

  /**
   * Set the new homescreen configuration for the given user.
   *
   * @param authContext Context
   * @param homeScreenApps New home screen config
   */
  void setHomeScreenApps(AuthorizationContext authContext, ImmutableList<ImmutableList<AppId>> homeScreenApps);
}
