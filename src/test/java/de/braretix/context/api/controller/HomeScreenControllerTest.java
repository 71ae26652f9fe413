/*
 * Checks the home screen endpoint over MockMvc for user and admin. Before each test, both saved
 * layouts are cleared and tenant-1's visibility table is emptied. That leaves only the
 * tenant-independent table (user: tasks FORCED, contacts INVISIBLE), so results do not depend on
 * the order of other test classes.
 */
package de.braretix.context.api.controller;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.person.business.PersonSettingService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class HomeScreenControllerTest {

  private static final String PATH = "/context/api/v1/homeScreen/homeScreenApps";
  /**
   * Starts with a comma and closes the outer array, so appended right after the first page it
   * gives ten pages in all.
   */
  private static final String NINE_EMPTY_PAGES = ",[],[],[],[],[],[],[],[],[]]";

  @Autowired
  private MockMvc _mockMvc;

  @Autowired
  private PersonSettingService _personSettingService;

  @BeforeEach
  void startWithoutSavedLayoutsOrTenantVisibilities() throws Exception {
    // An empty list of pages counts as no saved layout, so the next read builds the default.
    _personSettingService.setHomeScreenApps(new PersonId("user"), ImmutableList.of());
    _personSettingService.setHomeScreenApps(new PersonId("admin"), ImmutableList.of());
    _mockMvc.perform(put("/context/api/v1/appConfig/visibilities").param("tenantId", "tenant-1")
        .with(httpBasic("admin", "admin")).contentType(MediaType.APPLICATION_JSON).content("{}"));
  }

  @Test
  void userWithoutSavedLayoutGetsDefaultLayout() throws Exception {
    // user's default leaves out contacts, which is INVISIBLE for role user. admin has no row and
    // gets all five apps.
    _mockMvc.perform(get(PATH).with(httpBasic("user", "user")))
        .andExpect(status().isOk())
        .andExpect(content().json("[[\"tasks\",\"calendar\",\"documents\",\"wiki\"]" + NINE_EMPTY_PAGES, true));
    _mockMvc.perform(get(PATH).with(httpBasic("admin", "admin")))
        .andExpect(content().json("[[\"tasks\",\"calendar\",\"documents\",\"contacts\",\"wiki\"]" + NINE_EMPTY_PAGES, true));
  }

  @Test
  void savedLayoutDropsUnknownAppsAndGainsForcedApps() throws Exception {
    // nosuchapp is not available and is removed, and the FORCED tasks app takes the free slot
    // after calendar. The saved layout keeps its two pages and is not padded to ten.
    final String normalized = "[[\"calendar\",\"tasks\"],[]]";
    _mockMvc.perform(put(PATH).with(httpBasic("user", "user"))
            .contentType(MediaType.APPLICATION_JSON).content("[[\"calendar\",\"nosuchapp\"],[]]"))
        .andExpect(status().isOk())
        .andExpect(content().json(normalized, true));
    // The stored layout is the normalized one, not the raw request body.
    _mockMvc.perform(get(PATH).with(httpBasic("user", "user")))
        .andExpect(content().json(normalized, true));
  }

  @Test
  void anonymousCallerIsUnauthorized() throws Exception {
    // Unlike other error replies, the whole message text is pinned here.
    _mockMvc.perform(get(PATH))
        .andExpect(status().isUnauthorized())
        .andExpect(content().json("{\"message\":\"NotLoggedInException: User must be authenticated to access this API.\"}", true));
  }
}
