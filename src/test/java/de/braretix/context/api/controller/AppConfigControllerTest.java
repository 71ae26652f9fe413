/*
 * Exercises the app configuration endpoints over MockMvc in the running application, signing in
 * with HTTP basic as admin or user. Visibility tables are stored per tenant, and without a
 * tenantId as one tenant-independent table. Failures come back as JSON whose message starts with
 * the exception's simple name. All tests share one application context, so stored changes outlive
 * a test.
 */
package de.braretix.context.api.controller;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AppConfigControllerTest {

  private static final String PATH = "/context/api/v1/appConfig";

  @Autowired
  private MockMvc _mockMvc;

  @Test
  void adminReadsAllAppConfigsOthersAreRefused() throws Exception {
    // Only admin may read the full list, and the ids come back in the seeded order.
    _mockMvc.perform(get(PATH + "/apps").with(httpBasic("admin", "admin")))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$[*].appId", contains("tasks", "calendar", "documents", "contacts", "wiki")));
    // A signed-in caller without the right gets 403, and no credentials at all gives 401, each
    // naming its own exception.
    _mockMvc.perform(get(PATH + "/apps").with(httpBasic("user", "user")))
        .andExpect(status().isForbidden())
        .andExpect(jsonPath("$.message").value(startsWith("PermissionDeniedException: ")));
    _mockMvc.perform(get(PATH + "/apps"))
        .andExpect(status().isUnauthorized())
        .andExpect(jsonPath("$.message").value(startsWith("NotLoggedInException: ")));
  }

  @Test
  void disabledAppLeavesAvailableAppsAndHomeScreen() throws Exception {
    // The seeded list is kept as raw JSON, both to derive the edited body and to restore it
    // afterwards.
    final String seeded = _mockMvc.perform(get(PATH + "/apps").with(httpBasic("admin", "admin")))
        .andReturn().getResponse().getContentAsString();
    // The replace only matches if appId, type and enabled are serialized first and in this order.
    // Otherwise the body is sent unchanged, and the not-hasItem checks below fail.
    final String documentsDisabled = seeded.replace(
        "{\"appId\":\"documents\",\"type\":\"CORE\",\"enabled\":true", "{\"appId\":\"documents\",\"type\":\"CORE\",\"enabled\":false");
    try {
      // The strict comparison shows that the PUT replies with the stored list exactly as sent.
      _mockMvc.perform(put(PATH + "/apps").with(httpBasic("admin", "admin"))
              .contentType(MediaType.APPLICATION_JSON).content(documentsDisabled))
          .andExpect(status().isOk())
          .andExpect(content().json(documentsDisabled, true));
      _mockMvc.perform(get(PATH + "/availableApps").with(httpBasic("user", "user")))
          .andExpect(jsonPath("$[*].appId", not(hasItem("documents"))));
      // A disabled app also disappears from every page of the home screen.
      _mockMvc.perform(get("/context/api/v1/homeScreen/homeScreenApps").with(httpBasic("admin", "admin")))
          .andExpect(jsonPath("$[*][*]", not(hasItem("documents"))));
    } finally {
      // Runs even when an assertion above fails, so later tests see documents enabled again.
      _mockMvc.perform(put(PATH + "/apps").with(httpBasic("admin", "admin"))
          .contentType(MediaType.APPLICATION_JSON).content(seeded));
    }
  }

  @Test
  void visibilityTablesAreReadAndWrittenPerTenant() throws Exception {
    _mockMvc.perform(get(PATH + "/visibilities").with(httpBasic("admin", "admin")))
        .andExpect(content().json("{\"user\":{\"tasks\":\"FORCED\",\"contacts\":\"INVISIBLE\"}}", true));
    // admin is sent with an empty map but is missing from the strictly compared reply, so roles
    // without entries are not kept.
    _mockMvc.perform(put(PATH + "/visibilities").param("tenantId", "tenant-1").with(httpBasic("admin", "admin"))
            .contentType(MediaType.APPLICATION_JSON).content("{\"user\":{\"wiki\":\"INVISIBLE\"},\"admin\":{}}"))
        .andExpect(status().isOk())
        .andExpect(content().json("{\"user\":{\"wiki\":\"INVISIBLE\"}}", true));
    _mockMvc.perform(get(PATH + "/visibilities").param("tenantId", "tenant-1").with(httpBasic("admin", "admin")))
        .andExpect(content().json("{\"user\":{\"wiki\":\"INVISIBLE\"}}", true));
  }

  @Test
  void visibilityRowsAreReadAndWrittenPerRole() throws Exception {
    _mockMvc.perform(get(PATH + "/visibilities/user").with(httpBasic("admin", "admin")))
        .andExpect(content().json("{\"tasks\":\"FORCED\",\"contacts\":\"INVISIBLE\"}", true));
    // An unknown role reads as an empty object, not an error.
    _mockMvc.perform(get(PATH + "/visibilities/nobody").with(httpBasic("admin", "admin")))
        .andExpect(content().json("{}", true));
    _mockMvc.perform(put(PATH + "/visibilities").param("tenantId", "tenant-2").with(httpBasic("admin", "admin"))
        .contentType(MediaType.APPLICATION_JSON).content("{\"user\":{\"wiki\":\"FORCED\"},\"admin\":{\"wiki\":\"VISIBLE\"}}"));
    // A per-role PUT replaces only that role's row: admin loses wiki and gains calendar, while
    // user's row from the table PUT stays.
    _mockMvc.perform(put(PATH + "/visibilities/admin").param("tenantId", "tenant-2").with(httpBasic("admin", "admin"))
            .contentType(MediaType.APPLICATION_JSON).content("{\"calendar\":\"FORCED\"}"))
        .andExpect(content().json("{\"calendar\":\"FORCED\"}", true));
    _mockMvc.perform(get(PATH + "/visibilities").param("tenantId", "tenant-2").with(httpBasic("admin", "admin")))
        .andExpect(content().json("{\"user\":{\"wiki\":\"FORCED\"},\"admin\":{\"calendar\":\"FORCED\"}}", true));
  }

  @Test
  void availableAppsFollowTenantTableThenTenantIndependentTable() throws Exception {
    _mockMvc.perform(put(PATH + "/visibilities").param("tenantId", "tenant-1").with(httpBasic("admin", "admin"))
        .contentType(MediaType.APPLICATION_JSON).content("{\"user\":{\"wiki\":\"INVISIBLE\",\"tasks\":\"VISIBLE\"}}"));
    // For role user, the tenant-1 table wins: tasks is VISIBLE instead of FORCED, and wiki is
    // INVISIBLE. contacts stays INVISIBLE from the tenant-independent table because tenant-1 does
    // not name it, and unnamed apps default to VISIBLE. The lenient compare checks only the listed
    // fields.
    _mockMvc.perform(get(PATH + "/availableApps").with(httpBasic("user", "user")))
        .andExpect(status().isOk())
        .andExpect(content().json("["
            + "{\"appId\":\"tasks\",\"type\":\"CORE\",\"initialVisibility\":\"VISIBLE\",\"themeAttributeType\":\"TASKS_APP_COLOR\"},"
            + "{\"appId\":\"calendar\",\"initialVisibility\":\"VISIBLE\"},"
            + "{\"appId\":\"documents\",\"initialVisibility\":\"VISIBLE\"},"
            + "{\"appId\":\"contacts\",\"initialVisibility\":\"INVISIBLE\"},"
            + "{\"appId\":\"wiki\",\"type\":\"EXTERNAL\",\"initialVisibility\":\"INVISIBLE\",\"appColor\":\"#336699\",\"icon\":\"wiki.png\"}]"));
  }

  @Test
  void malformedBodyIsBadRequest() throws Exception {
    // A truncated array cannot be parsed and gives 400 rather than 500.
    _mockMvc.perform(put(PATH + "/apps").with(httpBasic("admin", "admin"))
            .contentType(MediaType.APPLICATION_JSON).content("[{"))
        .andExpect(status().isBadRequest())
        .andExpect(jsonPath("$.message").value(startsWith("HttpMessageNotReadableException: ")));
  }
}
