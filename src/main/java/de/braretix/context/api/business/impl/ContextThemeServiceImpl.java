/*
 * Builds the client-facing ContextTheme in two ways. getTheme reads the caller's tenant theme and
 * tenant record, then adds colors and icon URLs for the apps the caller can use. getThemeById
 * loads a design Theme and hands it to convertDesignTheme, which uses visitors to pick a color and
 * icon for each core or external app. Every map is built with Guava's ImmutableMap.Builder, so a
 * repeated key makes build() throw IllegalArgumentException. Icons are returned as CSS url('...')
 * strings.
 */
package de.braretix.context.api.business.impl;

import com.ellebex.toro.common.shared.util.ImageUrlUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.context.api.business.ContextThemeService;
import de.braretix.context.api.model.ContextAppThemeAttributes;
import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.JustAppType;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.model.UserCoreAppConfig;
import de.braretix.onx.appswitcher.model.UserExternalAppConfig;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.business.ThemeService;
import de.braretix.onx.design.shared.model.Theme;
import de.braretix.onx.design.shared.model.ThemeAttribute;
import de.braretix.onx.design.shared.model.ThemeAttributeType;
import de.braretix.onx.design.shared.model.ThemeId;
import de.braretix.onx.tenant.business.TenantService;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Provides themes to the JUST apps
 *
 */
@Service
@ParametersAreNonnullByDefault
public class ContextThemeServiceImpl implements ContextThemeService {
  /**
   * convertGlobalThemeAttributes copies only these attribute types from a design theme into the
   * global map, keyed by the enum name.
   */
  private static final ImmutableSet<ThemeAttributeType> GLOBAL_THEME_ATTRIBUTE_TYPES =
      ImmutableSet.of(ThemeAttributeType.HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR, ThemeAttributeType.BRAND_LOGO);

  private final AppConfigService _appConfigService;
  /**
   * Used only by getThemeById to load design themes by ThemeId; getTheme uses _tenantThemeService
   * instead.
   */
  private final ThemeService     _deprecatedThemeService;
  private final de.braretix.onx.tenantdesign.ThemeService _tenantThemeService;
  private final TenantService _tenantService;

  /**
   * Resolves an app's color for convertDesignTheme. A core app takes the design theme's value for
   * the attribute type in its config. An external app uses the color stored in its own config.
   */
  private static final class AppColorVisitor implements UserAppConfig.Visitor<String> {
    private final Theme _designTheme;

    @ParametersAreNonnullByDefault
    public AppColorVisitor(Theme designTheme) {
      _designTheme = designTheme;
    }

    @Override
    public String visitCoreApp(UserCoreAppConfig config) {
      ThemeAttribute attribute = _designTheme.getAttribute(config.getThemeAttributeType());
      // Optional.map yields empty when getValue returns null, so a missing attribute and a null
      // value both fall back to "#000".
      return Optional.ofNullable(attribute)//
          .map(ThemeAttribute::getValue)//
          .orElse("#000");
    }

    @Override
    public String visitExternalApp(UserExternalAppConfig config) {
      return config.getAppColor();
    }
  }
  /**
   * Builds the icon as a CSS url('...') string. A core app's logo URL comes from its app id
   * string; an external app's comes from its configured icon.
   */
  private static final class AppIconVisitor implements UserAppConfig.Visitor<String> {
    @Override
    public String visitCoreApp(UserCoreAppConfig config) {
      return "url('" + ImageUrlUtil.getAppSwitcherLogoUrl(config.getAppId().getId()) + "')";
    }

    @Override
    public String visitExternalApp(UserExternalAppConfig config) {
      return "url('" + ImageUrlUtil.getCustomAppSwitcherLogoUrl(config.getIcon()) + "')";
    }
  }

  /**
   * Pairs the color and icon visitors so a single visit call yields both values. It is created
   * once per convertAppThemeAttributes call because the color depends on that call's design theme.
   */
  private static final class AppThemeAttributesVisitor
      implements UserAppConfig.Visitor<ContextAppThemeAttributes> {

    private final AppColorVisitor _color;
    private final AppIconVisitor _icon;

    @ParametersAreNonnullByDefault
    public AppThemeAttributesVisitor(Theme designTheme) {
      _color = new AppColorVisitor(designTheme);
      _icon = new AppIconVisitor();
    }

    @Override
    public ContextAppThemeAttributes visitCoreApp(UserCoreAppConfig config) {
      return new ContextAppThemeAttributes(
          _color.visitCoreApp(config),
          _icon.visitCoreApp(config)
      );
    }

    @Override
    public ContextAppThemeAttributes visitExternalApp(UserExternalAppConfig config) {
      return new ContextAppThemeAttributes(
          _color.visitExternalApp(config),
          _icon.visitExternalApp(config)
      );
    }
  }
    @Autowired
  public ContextThemeServiceImpl(
      final de.braretix.onx.tenantdesign.ThemeService tenantThemeService,
      final AppConfigService appConfigService,
      final ThemeService themeService,
      final TenantService tenantService) {
    _tenantThemeService = tenantThemeService;
    _appConfigService = appConfigService;
    _deprecatedThemeService = themeService;
    _tenantService = tenantService;
  }

  /**
   * Returns null as soon as the theme is missing, before available apps are loaded.
   */
  @Override
  public ContextTheme getThemeById(final ThemeId themeId, final AuthorizationContext authContext) {
    final Theme designTheme = _deprecatedThemeService.getById(themeId, authContext);
    if (designTheme == null) {
      return null;
    }
    final ImmutableList<UserAppConfig> availableApps =
        _appConfigService.getAvailableAppConfigs(authContext);
    return convertDesignTheme(designTheme, availableApps);
  }

  /**
   * {@inheritDoc}
   */
  @Nonnull
  @Override
  public ContextTheme getTheme(final AuthorizationContext authorizationContext) {
    // The caller's tenant selects both the tenant theme and the tenant record that supplies the
    // logo.
    final TenantId tenantId = authorizationContext.getTenantId();
    final de.braretix.onx.tenantdesign.model.Theme theme = _tenantThemeService.getTheme(tenantId);

    final ImmutableMap<String, String> tenantThemeAttributes =
            buildTenantThemeAttributes(tenantId, theme);
    final ImmutableMap<String, ContextAppThemeAttributes> appThemeAttributes =
            buildAppThemeAttributes(authorizationContext, theme);

    // The id is null because a tenant theme has no ThemeId; only convertDesignTheme sets one.
    return new ContextTheme(null, appThemeAttributes, tenantThemeAttributes);
  }

  /**
   * Builds up app theme attributes for the available core and external apps
   *
   */
  @Nonnull
  private ImmutableMap<String, ContextAppThemeAttributes> buildAppThemeAttributes(
          final AuthorizationContext authorizationContext,
          final de.braretix.onx.tenantdesign.model.Theme theme) {
    final ImmutableList<UserAppConfig> availableApps =
            _appConfigService.getAvailableAppConfigs(authorizationContext);
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appThemeAttributes = ImmutableMap.builder();
    // Core and external entries share one builder. If an external app's id string equals a core
    // app's simple name, build() throws on the duplicate key.
    appThemeAttributes.putAll(coreAppsWithColorsAndIcons(theme, availableApps));
    appThemeAttributes.putAll(externalAppsWithColorsAndIcons(availableApps));
    return appThemeAttributes.build();
  }

  /**
   * Builds up tenant theme attributes from the tenant theme and the tenant logo
   *
   * @return The tenant theme attributes
   */
  @Nonnull
  private ImmutableMap<String, String> buildTenantThemeAttributes(
          final TenantId tenantId, final de.braretix.onx.tenantdesign.model.Theme theme) {
    final ImmutableMap.Builder<String, String> tenantThemeAttributes = ImmutableMap.builder();
    tenantThemeAttributes.put("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR",
                              theme.getGlobalHighlightColor());
    // getTenantById returns an Optional; an unknown tenant ends the whole getTheme call with
    // NoSuchElementException.
    final String logoId = _tenantService.getTenantById(tenantId)
            .orElseThrow(
                    () -> new NoSuchElementException("No Tenant with TenantId:'" + tenantId + "'!"))
            .getLogoId();
    // TENANT_LOGO_ID is left out of the map, not set to null, when the tenant has no logo.
    if (logoId != null) {
      tenantThemeAttributes.put("TENANT_LOGO_ID", logoId);
    }
    return tenantThemeAttributes.build();
  }

  private ImmutableMap<String, ContextAppThemeAttributes> coreAppsWithColorsAndIcons(
          final de.braretix.onx.tenantdesign.model.Theme theme,
          final ImmutableList<UserAppConfig> availableApps) {
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appsWithColorsAndIcons = ImmutableMap.builder();
    // Keeps only app-color entries whose key's simple name equals an available app id, ignoring
    // case. For example, a key named "Mail" and app id "mail" match. Available apps with no color
    // entry get no entry here. The stored key and the logo URL both use the simple name, not the
    // app id.
    theme.getAppColors().entrySet()
            .stream().filter(
            appColorEntry -> availableApps.stream().anyMatch(appConfig -> appConfig.getAppId()
                    .getId()
                    .equalsIgnoreCase(appColorEntry.getKey().getSimpleName())))
            .forEach(appColorEntry -> {
              final String coreAppSimpleName = appColorEntry.getKey().getSimpleName();
              appsWithColorsAndIcons.put(
                      coreAppSimpleName,
                      new ContextAppThemeAttributes(
                              appColorEntry.getValue(),
                              "url('" + ImageUrlUtil.getAppSwitcherLogoUrl(
                                      coreAppSimpleName) + "')"));
            });
    return appsWithColorsAndIcons.build();
  }

  private ImmutableMap<String, ContextAppThemeAttributes> externalAppsWithColorsAndIcons(
      final ImmutableList<UserAppConfig> availableApps) {
    // Apps of type EXTERNAL are cast to UserExternalAppConfig below, so that type must imply that
    // class or the cast throws ClassCastException.
    final List<UserAppConfig> externalApps = availableApps.stream()
            .filter(app -> app.getType() == JustAppType.EXTERNAL).collect(Collectors.toList());
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appsWithColorsAndIcons = ImmutableMap.builder();
    for (final UserAppConfig externalApp : externalApps) {
      final UserExternalAppConfig extApp = (UserExternalAppConfig) externalApp;
      // This key comes from AppId.toString(), whereas the core path and convertAppThemeAttributes
      // use an id string.
      appsWithColorsAndIcons.put(
                        extApp.getAppId().toString(),
              new ContextAppThemeAttributes(extApp.getAppColor(),
                                            "url('" + ImageUrlUtil.getCustomAppSwitcherLogoUrl(
                                                    extApp.getIcon()) + "')"));
    }
    return appsWithColorsAndIcons.build();
  }

  /**
   * Unlike getTheme, every app passed in gets an entry, and the design theme's id is carried into
   * the result.
   */
  @Override
  public ContextTheme convertDesignTheme(Theme designTheme, Iterable<UserAppConfig> availableApps) {
    ImmutableMap<String, ContextAppThemeAttributes> appThemeAttributes =
        convertAppThemeAttributes(designTheme, availableApps);

    ImmutableMap<String, String> globalThemeAttributes = convertGlobalThemeAttributes(designTheme);
    return new ContextTheme(designTheme.getId(), appThemeAttributes, globalThemeAttributes);
  }

  @Nonnull
  private ImmutableMap<String, ContextAppThemeAttributes> convertAppThemeAttributes(
      Theme designTheme, Iterable<UserAppConfig> availableApps) {
    final ImmutableMap.Builder<String, ContextAppThemeAttributes> appThemeAttributes =
        ImmutableMap.builder();
    final AppThemeAttributesVisitor visitor = new AppThemeAttributesVisitor(designTheme);

    // visit dispatches to visitCoreApp or visitExternalApp by config type. Two apps with the same
    // id make build() throw.
    for (final UserAppConfig app : availableApps) {
      appThemeAttributes.put(
          app.getAppId().getId(),
          app.visit(visitor));
    }
    return appThemeAttributes.build();
  }

  @Nonnull
  private ImmutableMap<String, String> convertGlobalThemeAttributes(Theme designTheme) {
    final ImmutableMap.Builder<String, String> globalThemeAttributes = ImmutableMap.builder();
    // A missing attribute or a null value is skipped, so the map can be empty. With no brand logo
    // set, for example, it holds at most the notification count color.
    for (ThemeAttributeType themeAttributeType : GLOBAL_THEME_ATTRIBUTE_TYPES) {
      final ThemeAttribute themeAttribute = designTheme.getAttribute(themeAttributeType);
      if (themeAttribute == null) {
        continue;
      }
      final String value = themeAttribute.getValue();
      if (value != null) {
        globalThemeAttributes.put(themeAttribute.getAttributeType().name(), value);
      }
    }
    return globalThemeAttributes.build();
  }
}
