package de.braretix.context.api.model;

import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.web.util.HtmlUtils;

/**
 * Class holds information about the state of a user-session: <ul> <li>It has an _userId property
 * containing the current logged in user id.</li> <li>It contains information about the current _locale.</li>
 * <li>It contains a component configuration.</li> </ul>
 */
@ParametersAreNonnullByDefault
public class JustContext {

  /**
   * No field is reassigned after construction. The lists and the map are stored as passed, without
   * copying.
   */
  private final String _locale;
  private final ImmutableList<UserAppConfig> _availableApps;
  private final ImmutableList<ImmutableList<AppId>> _homeScreenApps;
  private final PersonId _userId;
  private final ImmutableMap<String, Boolean> _toggles;
  private final TenantId _tenantId;
  private final String _tenantName;
  private final String _currentVersion;
  private final boolean _powerBarEnabled;
  private final int _pollingIntervalInSeconds;

  public JustContext(
          final String locale,
          final PersonId userId,
          final ImmutableList<UserAppConfig> availableApps,
          final ImmutableList<ImmutableList<AppId>> homeScreenApps,
          final String currentVersion,
          @Nullable final TenantId tenantId,
          @Nullable final String tenantName,
          final ImmutableMap<String, Boolean> toggles,
          final boolean powerBarEnabled, final int pollingIntervalInSeconds) {
    _locale = locale;
    _availableApps = availableApps;
    _homeScreenApps = homeScreenApps;
    _userId = userId;
    _currentVersion = currentVersion;
    _tenantId = tenantId;
    // The tenant name is HTML-escaped once here, so the getter and toString return the escaped
    // form. For example, "A & B" becomes "A &amp; B". A name that is already escaped is escaped
    // again, so "&amp;" becomes "&amp;amp;".
    _tenantName = tenantName != null ? HtmlUtils.htmlEscape(tenantName, "UTF-8") : null;
    _toggles = toggles;
    _powerBarEnabled = powerBarEnabled;
    _pollingIntervalInSeconds = pollingIntervalInSeconds;
  }

  @Nonnull
  public String getLocale() {
    return _locale;
  }

  @Nonnull
  public ImmutableList<UserAppConfig> getAvailableApps() {
    return _availableApps;
  }

  @Nonnull
  public ImmutableList<ImmutableList<AppId>> getHomeScreenApps() {
    return _homeScreenApps;
  }

  @Nonnull
  public PersonId getUserId() {
    return _userId;
  }

  @Nonnull
  public ImmutableMap<String, Boolean> getToggles() {
    return _toggles;
  }

  @Nonnull
  public String getCurrentVersion() {
    return _currentVersion;
  }

  @CheckForNull
  public TenantId getTenantId() {
    // This is null when the instance was constructed without a tenant.
    return _tenantId;
  }

  @CheckForNull
  public String getTenantName() {
    // This is null when no name was given. Otherwise it is the HTML-escaped form, not the raw
    // tenant name.
    return _tenantName;
  }

  public boolean isPowerBarEnabled() {
    return _powerBarEnabled;
  }

  /**
   * The value is returned as given to the constructor. No range check applies, so zero or negative
   * values pass through unchanged.
   */
  public int getPollingIntervalInSeconds() {
    return _pollingIntervalInSeconds;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(getClass())
            .add("locale", _locale)
            .add("availableApps", _availableApps)
            .add("homeScreenApps", _homeScreenApps)
            .add("userId", _userId)
            .add("currentVersion", _currentVersion)
            .add("tenantId", _tenantId)
            .add("tenantName", _tenantName)
            .add("toggles", _toggles)
            .add("powerBarEnabled", _powerBarEnabled)
            .add("pollingIntervalInSeconds", _pollingIntervalInSeconds)
            .toString();
  }
}
