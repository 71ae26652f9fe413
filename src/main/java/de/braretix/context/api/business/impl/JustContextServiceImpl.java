/*
 * Builds the session snapshot returned for an authorization context. It takes the user, locale and
 * optional tenant from that context, looks up the tenant name, and asks the app-config and
 * home-screen services for the user's apps. It then turns server settings into feature toggles and
 * a polling interval. The constructor injects the collaborators once into final fields, and the
 * class holds no other state.
 */
package de.braretix.context.api.business.impl;

import com.ellebex.toro.admin.shared.server.superoperty.Settings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import de.braretix.context.api.business.HomeScreenService;
import de.braretix.context.api.business.JustContextService;
import de.braretix.context.api.model.JustContext;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.person.business.PersonSettingService;
import de.braretix.onx.person.shared.model.ProductHintsOption;
import de.braretix.onx.server.business.JucoServerVersionService;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;

import java.util.Optional;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@ParametersAreNonnullByDefault
public class JustContextServiceImpl implements JustContextService {

  private final Settings _settings;
  private final HomeScreenService _homeScreenService;
  private final AppConfigService _appConfigService;
  private final JucoServerVersionService _jucoServerVersionService;

  private final PersonSettingService _personSettingService;
  private final TenantService _tenantService;
  @Autowired
  public JustContextServiceImpl(
          Settings settings,
          HomeScreenService homeScreenService,
          AppConfigService appConfigService, JucoServerVersionService jucoServerVersionService,
          PersonSettingService personSettingService,
          final TenantService tenantService) {
    _settings = settings;
    _homeScreenService = homeScreenService;
    _jucoServerVersionService = jucoServerVersionService;
    _appConfigService = appConfigService;
    _personSettingService = personSettingService;
    _tenantService = tenantService;
  }

  @Override
public JustContext getContext( AuthorizationContext authContext) {
    final PersonId userId = authContext.getUserId();
    final Optional<TenantId> tenantId = authContext.getOptionalTenantId();
    // The tenant name is null in two cases: when the context has no tenant, and when the tenant
    // service finds no tenant for the id.
    final String tenantName = tenantId.map(this::getTenantName).orElse(null);
    final ImmutableList<UserAppConfig> availableApps = _appConfigService.getAvailableAppConfigs(authContext);

    // The arguments are positional and must follow the order of the JustContext constructor.
    // Swapping the two String arguments, version and tenant name, would still compile.
    return new JustContext(authContext.getLocale(), userId, availableApps,
            _homeScreenService.getHomeScreenApps(authContext), _jucoServerVersionService.getCurrentVersion(),
            tenantId.orElse(null), tenantName, getFeatureToggles(),
            _personSettingService.getPowerBarSetting(userId), getPollingIntervalInSeconds());
  }

  @CheckForNull
  private String getTenantName(final TenantId tenantId) {
    // An id that matches no tenant yields an empty Optional, which becomes null here rather than
    // an exception.
    return _tenantService.getTenantById(tenantId)
            .map(Tenant::getName)
            .orElse(null);
  }

  private int getPollingIntervalInSeconds() {
    final int pollingInterval = _settings.getClientPollingInterval();
    final int pollingRatio = _settings.getWorkstreamReadPollRatio();
    // The result is the client polling interval multiplied by the read-poll ratio. For example, an
    // interval of 5 and a ratio of 6 give 30.
    return pollingInterval * pollingRatio;
  }

  @Nonnull
  private ImmutableMap<String, Boolean> getFeatureToggles() {
    // Only the SHOW_ICON option yields true. Every other ProductHintsOption value yields false.
    final boolean showProductHintsIcon = _settings.getShowProductHints() == ProductHintsOption.SHOW_ICON;
    // Guava's ImmutableMap builder throws at build() if the same key is put twice, so each new
    // toggle needs a distinct key.
    return ImmutableMap.<String, Boolean>builder()
            .put("showProductHintsIcon", showProductHintsIcon)
            .put("isBrowserPushServiceEnabled", _settings.isBrowserPushServiceEnabled())
            .build();
  }
}
