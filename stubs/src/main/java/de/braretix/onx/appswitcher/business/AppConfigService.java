// Stand-in for the platform's app configuration service: seeded configs and visibility tables held in memory.
package de.braretix.onx.appswitcher.business;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Table;

import de.braretix.onx.appswitcher.model.AppConfig;
import de.braretix.onx.appswitcher.model.JustAppType;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserCoreAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.permission.client.model.Role;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.stereotype.Service;

/**
 * Holds the app configs and one initial-visibility table per tenant; the table stored under no
 * tenant is the tenant-independent one.
 */
@Service
@ParametersAreNonnullByDefault
public class AppConfigService {

  private ImmutableList<AppConfig> _appConfigs = ImmutableList.of(
      coreAppConfig(CoreApp.TASKS),
      coreAppConfig(CoreApp.CALENDAR),
      coreAppConfig(CoreApp.DOCUMENTS),
      coreAppConfig(CoreApp.CONTACTS),
      new AppConfig(new AppId("wiki"), JustAppType.EXTERNAL, true, "#336699", "wiki.png"));

  private final Map<TenantId, ImmutableTable<Role, AppId, InitialVisibility>> _visibilitiesByTenant = new HashMap<>();

  public AppConfigService() {
    _visibilitiesByTenant.put(null, ImmutableTable.<Role, AppId, InitialVisibility>builder()
        .put(Role.create("user"), CoreApp.TASKS.getAppId(), InitialVisibility.FORCED)
        .put(Role.create("user"), CoreApp.CONTACTS.getAppId(), InitialVisibility.INVISIBLE)
        .build());
  }

  private static AppConfig coreAppConfig(final CoreApp coreApp) {
    return new AppConfig(coreApp.getAppId(), JustAppType.CORE, true, null, null);
  }

  public synchronized ImmutableList<AppConfig> getAllAppConfigs() {
    return _appConfigs;
  }

  public synchronized void setAllAppConfigs(final ImmutableList<AppConfig> appConfigs) {
    _appConfigs = appConfigs;
  }

  public synchronized ImmutableTable<Role, AppId, InitialVisibility> getInitialAppVisibilityConfigsByTenant(
      @Nullable final TenantId tenantId) {
    return _visibilitiesByTenant.getOrDefault(tenantId, ImmutableTable.of());
  }

  public synchronized void setInitialAppVisibilityConfigsByTenant(@Nullable final TenantId tenantId,
                                                                  final ImmutableTable<Role, AppId, InitialVisibility> table) {
    _visibilitiesByTenant.put(tenantId, table);
  }

  public synchronized void setInitialAppVisibilityConfigsForRoleAndTenant(final Role role, @Nullable final TenantId tenantId,
                                                                          final ImmutableMap<AppId, InitialVisibility> row) {
    final ImmutableTable.Builder<Role, AppId, InitialVisibility> builder = ImmutableTable.builder();
    for (final Table.Cell<Role, AppId, InitialVisibility> cell : getInitialAppVisibilityConfigsByTenant(tenantId).cellSet()) {
      if (!role.equals(cell.getRowKey())) {
        builder.put(cell);
      }
    }
    row.forEach((appId, visibility) -> builder.put(role, appId, visibility));
    _visibilitiesByTenant.put(tenantId, builder.build());
  }

  /**
   * Each enabled app for the signed-in user, with the highest initial visibility the user's roles
   * get in the context tenant's table, else in the tenant-independent table, else VISIBLE.
   */
  public synchronized ImmutableList<UserAppConfig> getAvailableAppConfigs(final AuthorizationContext authContext) {
    if (authContext.getUserId() == null) {
      return ImmutableList.of();
    }
    final ImmutableList.Builder<UserAppConfig> availableApps = ImmutableList.builder();
    for (final AppConfig appConfig : _appConfigs) {
      if (!appConfig.isEnabled()) {
        continue;
      }
      final AppId appId = appConfig.getAppId();
      final InitialVisibility visibility = highestVisibility(authContext.getTenantId(), authContext, appId)
          .or(() -> highestVisibility(null, authContext, appId))
          .orElse(InitialVisibility.VISIBLE);
      if (appConfig.getType() == JustAppType.CORE) {
        final CoreApp coreApp = CoreApp.byAppId(appId);
        availableApps.add(new UserCoreAppConfig(appId, visibility, coreApp == null ? null : coreApp.getThemeAttributeType()));
      } else {
        availableApps.add(new UserExternalAppConfig(appId, visibility, appConfig.getAppColor(), appConfig.getIcon()));
      }
    }
    return availableApps.build();
  }

  private Optional<InitialVisibility> highestVisibility(@Nullable final TenantId tenantId,
                                                       final AuthorizationContext authContext, final AppId appId) {
    final ImmutableTable<Role, AppId, InitialVisibility> table = getInitialAppVisibilityConfigsByTenant(tenantId);
    return authContext.getRoles().stream()
        .map(role -> table.get(role, appId))
        .filter(Objects::nonNull)
        .max(Comparator.naturalOrder());
  }
}
