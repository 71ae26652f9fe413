/*
 * Covers the current-tenant, tenant switch and theme endpoints over MockMvc. Tenant ids are
 * written as tenant-N and theme ids as theme-N. A tenant switch stays in effect for later
 * requests, so the switching test switches admin back in a finally block.
 */
package de.braretix.context.api.controller;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.cookie;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class TenantAndThemeControllerTest {

  private static final String TENANT = "/context/api/v1/tenant";
  private static final String THEME = "/context/api/v1/theme/";

  @Autowired
  private MockMvc _mockMvc;

  @Test
  void currentTenantIgnoresRootEntityId() throws Exception {
    // The rootEntityId parameter does not change the answer.
    _mockMvc.perform(get(TENANT).with(httpBasic("user", "user")))
        .andExpect(content().json("\"tenant-1\""));
    _mockMvc.perform(get(TENANT).param("rootEntityId", "entity-5").with(httpBasic("user", "user")))
        .andExpect(content().json("\"tenant-1\""));
  }

  @Test
  void memberSwitchesTenantOthersAreRefused() throws Exception {
    try {
      // The reply sets a tenant cookie. MockMvc sends no cookie on the next request, yet it still
      // reads tenant-2, so the switch is kept on the server for admin.
      _mockMvc.perform(put(TENANT + "/change").param("tenantId", "tenant-2").with(httpBasic("admin", "admin")))
          .andExpect(status().isOk())
          .andExpect(cookie().value("tenant", "tenant-2"));
      _mockMvc.perform(get(TENANT).with(httpBasic("admin", "admin")))
          .andExpect(content().json("\"tenant-2\""));
      // tenant-2's theme has its own notification colour and no TENANT_LOGO_ID.
      _mockMvc.perform(get(THEME + "tenant-theme").with(httpBasic("admin", "admin")))
          .andExpect(content().json("{\"globalThemeAttributes\":{\"HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR\":\"#333333\"}}"))
          .andExpect(jsonPath("$.globalThemeAttributes.TENANT_LOGO_ID").doesNotExist());
    } finally {
      // Puts admin back on tenant-1 so other tests find the usual tenant.
      _mockMvc.perform(put(TENANT + "/change").param("tenantId", "tenant-1").with(httpBasic("admin", "admin")));
    }
    // user may not switch to tenant-2 and gets 500 with an empty body, unlike the JSON message
    // other failures carry.
    _mockMvc.perform(put(TENANT + "/change").param("tenantId", "tenant-2").with(httpBasic("user", "user")))
        .andExpect(status().isInternalServerError())
        .andExpect(content().string(""));
    // Text that is not a tenant id fails with a JSON message. JustContextApiIdCustomEditorsTest
    // shows the editor throwing NoSuchElementException.
    _mockMvc.perform(put(TENANT + "/change").param("tenantId", "nonsense").with(httpBasic("admin", "admin")))
        .andExpect(status().isInternalServerError())
        .andExpect(jsonPath("$.message").exists());
  }

  @Test
  void designThemeCarriesGlobalAndAppAttributes() throws Exception {
    // Lenient compare: app attributes are keyed by app id. Core apps take their icon under
    // /images/appswitcher/, while the external wiki uses the custom folder and its configured icon
    // file.
    _mockMvc.perform(get(THEME + "theme-1").with(httpBasic("user", "user")))
        .andExpect(status().isOk())
        .andExpect(content().json("{\"themeId\":\"theme-1\","
            + "\"globalThemeAttributes\":{\"HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR\":\"#e2001a\",\"BRAND_LOGO\":\"brand.png\"},"
            + "\"appThemeAttributes\":{"
            + "\"tasks\":{\"appColor\":\"#00aa00\",\"appIconUrl\":\"url('/images/appswitcher/tasks.svg')\"},"
            + "\"calendar\":{\"appColor\":\"#000\",\"appIconUrl\":\"url('/images/appswitcher/calendar.svg')\"},"
            + "\"wiki\":{\"appColor\":\"#336699\",\"appIconUrl\":\"url('/images/appswitcher/custom/wiki.png')\"}}}"));
  }

  @Test
  void designThemeErrors() throws Exception {
    // theme-2 exists but has no global attributes.
    _mockMvc.perform(get(THEME + "theme-2").with(httpBasic("user", "user")))
        .andExpect(jsonPath("$.globalThemeAttributes").isEmpty());
    // A well-formed theme id with no theme behind it gives 404.
    _mockMvc.perform(get(THEME + "theme-99").with(httpBasic("user", "user")))
        .andExpect(status().isNotFound())
        .andExpect(jsonPath("$.message").value(containsString("InvalidIdServiceException")));
    // A tenant id in the theme slot is refused by the ThemeId editor's prefix check, and that
    // message reaches the reply.
    _mockMvc.perform(get(THEME + "tenant-1").with(httpBasic("user", "user")))
        .andExpect(jsonPath("$.message").value(containsString("Expected a theme ID, but instead got tenant-1")));
  }

  @Test
  void tenantThemeOfUser() throws Exception {
    // Strict compare: themeId is null for the tenant theme. Its app keys are Tasks and Calendar
    // rather than the lower-case ids the design theme uses, and documents and contacts do not
    // appear.
    _mockMvc.perform(get(THEME + "tenant-theme").with(httpBasic("user", "user")))
        .andExpect(status().isOk())
        .andExpect(content().json("{\"themeId\":null,"
            + "\"globalThemeAttributes\":{\"HORIZONTAL_NAVIGATION_NOTIFICATION_COUNT_COLOR\":\"#e2001a\",\"TENANT_LOGO_ID\":\"acme-logo\"},"
            + "\"appThemeAttributes\":{"
            + "\"Tasks\":{\"appColor\":\"#00aa00\",\"appIconUrl\":\"url('/images/appswitcher/tasks.svg')\"},"
            + "\"Calendar\":{\"appColor\":\"#0000aa\",\"appIconUrl\":\"url('/images/appswitcher/calendar.svg')\"},"
            + "\"wiki\":{\"appColor\":\"#336699\",\"appIconUrl\":\"url('/images/appswitcher/custom/wiki.png')\"}}}", true));
  }
}
