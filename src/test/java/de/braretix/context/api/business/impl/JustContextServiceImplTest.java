/*
 * Loads the full application and checks what getContext gathers for a caller with role user in
 * tenant 1. Locale and person come from the authorization context. Available apps, home screen,
 * version, tenant data, toggles and polling settings come from the configured services.
 */
package de.braretix.context.api.business.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import de.braretix.context.api.business.HomeScreenService;
import de.braretix.context.api.business.JustContextService;
import de.braretix.context.api.model.JustContext;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.permission.client.model.Role;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class JustContextServiceImplTest {

  @Autowired
  private JustContextService _justContextService;

  @Autowired
  private HomeScreenService _homeScreenService;

  @Test
  void contextOfUserInTenantOne() {
    final AuthorizationContext authContext = new AuthorizationContext(
        new PersonId("user"), new TenantId(1), "de-DE", ImmutableSet.of(Role.create("user")));

    final JustContext context = _justContextService.getContext(authContext);

    assertEquals("de-DE", context.getLocale());
    assertEquals(new PersonId("user"), context.getUserId());
    // contacts is listed here, although HomeScreenControllerTest shows this user's default home
    // screen without it, so available apps include INVISIBLE ones.
    assertEquals(ImmutableList.of("tasks", "calendar", "documents", "contacts", "wiki"),
        context.getAvailableApps().stream().map(app -> app.getAppId().getId()).collect(ImmutableList.toImmutableList()));
    // Compared against a fresh call for the same caller rather than a literal, so this test holds
    // whatever layout is currently saved.
    assertEquals(_homeScreenService.getHomeScreenApps(authContext), context.getHomeScreenApps());
    assertEquals("1.4.2.117", context.getCurrentVersion());
    assertEquals(new TenantId(1), context.getTenantId());
    // The tenant name is expected with its ampersand HTML-escaped.
    assertEquals("Acme &amp; Sons", context.getTenantName());
    assertEquals(ImmutableMap.of("showProductHintsIcon", true, "isBrowserPushServiceEnabled", false), context.getToggles());
    assertFalse(context.isPowerBarEnabled());
    assertEquals(30, context.getPollingIntervalInSeconds());
  }
}
