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

/**
 * Builds the context handed to the client for one request, combining the authorization context,
 * global settings and several services.
 */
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
    public JustContextServiceImpl(final Settings settings,
                                  final HomeScreenService homeScreenService,
                                  final AppConfigService appConfigService,
                                  final JucoServerVersionService jucoServerVersionService,
                                  final PersonSettingService personSettingService,
                                  final TenantService tenantService) {
        _settings = settings;
        _homeScreenService = homeScreenService;
        _jucoServerVersionService = jucoServerVersionService;
        _appConfigService = appConfigService;
        _personSettingService = personSettingService;
        _tenantService = tenantService;
    }

    @Override
    public JustContext getContext(final AuthorizationContext authContext) {
        final PersonId userId = authContext.getUserId();
        final Optional<TenantId> tenantId = authContext.getOptionalTenantId();
        // Without a tenant in the authorization context the name is null. If the tenant lookup
        // finds nothing, the name is also null while the id is still set.
        final String tenantName = tenantId
                .map(this::getTenantName)
                .orElse(null);
        final ImmutableList<UserAppConfig> availableAppConfigs = _appConfigService.getAvailableAppConfigs(authContext);
        return new JustContext(authContext.getLocale(),
                               userId,
                               availableAppConfigs,
                               _homeScreenService.getHomeScreenApps(authContext),
                               _jucoServerVersionService.getCurrentVersion(),
                               tenantId.orElse(null),
                               tenantName,
                               getFeatureToggles(),
                               _personSettingService.getPowerBarSetting(userId),
                               getPollingIntervalInSeconds());
    }

    /**
     * Returns null when the tenant service has no tenant for the given id.
     */
    @CheckForNull
    private String getTenantName(final TenantId tenantId) {
        return _tenantService.getTenantById(tenantId)
                .map(Tenant::getName)
                .orElse(null);
    }

    /**
     * Multiplies the client polling interval by the read poll ratio as plain ints, e.g. an
     * interval of 5 and a ratio of 6 give 30.
     */
    private int getPollingIntervalInSeconds() {
        int pollingInterval = _settings.getClientPollingInterval();
        int pollingRatio = _settings.getWorkstreamReadPollRatio();
        return pollingInterval * pollingRatio;
    }

    /**
     * The keys become part of the returned context, so renaming one changes what callers receive.
     * The builder rejects duplicate keys when build is called.
     */
    @Nonnull
    private ImmutableMap<String, Boolean> getFeatureToggles() {
        // True only for the SHOW_ICON option; every other product-hint option yields false.
        boolean showProductHintsIcon = _settings.getShowProductHints() == ProductHintsOption.SHOW_ICON;

        return ImmutableMap.<String, Boolean>builder()
                .put("showProductHintsIcon", showProductHintsIcon)
                .put("isBrowserPushServiceEnabled", _settings.isBrowserPushServiceEnabled())
                .build();
    }
}
