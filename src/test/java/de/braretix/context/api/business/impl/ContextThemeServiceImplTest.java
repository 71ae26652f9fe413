/*
 * Checks the tenant theme that ContextThemeServiceImpl builds from four directly constructed
 * platform services, with no Spring context. Tenant 1 yields a theme, and tenant 3 makes the
 * lookup fail.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.collect.ImmutableSet;

import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.design.business.ThemeService;
import de.braretix.onx.tenant.business.TenantService;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class ContextThemeServiceImplTest {

  private final ContextThemeServiceImpl _service = new ContextThemeServiceImpl(
      new de.braretix.onx.tenantdesign.ThemeService(), new AppConfigService(), new ThemeService(), new TenantService());

  @Test
  void tenantThemeKeepsOnlyColorsOfAvailableApps() {
    // The caller has no person and no roles. For that caller the expected app attribute map is
    // empty, while tenant 1's global attributes still come through.
    final ContextTheme theme = _service.getTheme(new AuthorizationContext(null, new TenantId(1), "en", ImmutableSet.of()));

    assertEquals(ImmutableSet.of(), theme.getAppThemeAttributes().keySet());
    assertEquals("#e2001a", theme.getGlobalThemeAttributes().get("HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR"));
  }

  @Test
  void tenantThemeOfUnknownTenantFails() {
    // An unknown tenant surfaces as NoSuchElementException straight from getTheme, not as a theme
    // with empty attributes.
    assertThrows(NoSuchElementException.class,
        () -> _service.getTheme(new AuthorizationContext(null, new TenantId(3), "en", ImmutableSet.of())));
  }
}
