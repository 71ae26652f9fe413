/*
 * Checks the mapping between entity types and apps over MockMvc. admin reads and changes which app
 * an entity type belongs to, and a signed-in caller lists an app's entity types. Invalid entity
 * types or app ids surface as 500 with the exception's simple name and message.
 */
package de.braretix.context.api.controller;

import static org.hamcrest.Matchers.containsInAnyOrder;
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
class EntityTypeAppMappingControllerTest {

  private static final String PATH = "/context/api/v1/entityTypeAppMapping/";

  @Autowired
  private MockMvc _mockMvc;

  @Test
  void adminReadsMappingOfActivatedEntityType() throws Exception {
    // The mapped app id comes back as a bare JSON string.
    _mockMvc.perform(get(PATH + "mapping/TASK").with(httpBasic("admin", "admin")))
        .andExpect(content().json("\"tasks\""));
    // NOTE is refused as an entity type, and user gets 403 on the same read.
    _mockMvc.perform(get(PATH + "mapping/NOTE").with(httpBasic("admin", "admin")))
        .andExpect(status().isInternalServerError())
        .andExpect(content().json("{\"message\":\"IllegalArgumentException: Invalid entity type NOTE\"}"));
    _mockMvc.perform(get(PATH + "mapping/TASK").with(httpBasic("user", "user")))
        .andExpect(status().isForbidden());
  }

  @Test
  void adminMapsEntityTypeToCoreApp() throws Exception {
    _mockMvc.perform(put(PATH + "mapping/DOCUMENT").with(httpBasic("admin", "admin"))
            .contentType(MediaType.APPLICATION_JSON).content("\"contacts\""))
        .andExpect(status().isOk());
    // After the PUT, contacts lists DOCUMENT next to CONTACT in no fixed order. The mapping is not
    // reset, so later tests run with DOCUMENT on contacts.
    _mockMvc.perform(get(PATH + "contacts").with(httpBasic("user", "user")))
        .andExpect(jsonPath("$", containsInAnyOrder("CONTACT", "DOCUMENT")));
    // wiki is the EXTERNAL app, and mapping to it fails with 500.
    _mockMvc.perform(put(PATH + "mapping/DOCUMENT").with(httpBasic("admin", "admin"))
            .contentType(MediaType.APPLICATION_JSON).content("\"wiki\""))
        .andExpect(status().isInternalServerError());
  }

  @Test
  void entityTypesOfApp() throws Exception {
    _mockMvc.perform(get(PATH + "calendar").with(httpBasic("user", "user")))
        .andExpect(content().json("[\"APPOINTMENT\"]", true));
    // wiki is not accepted as an app id here and fails with IllegalStateException instead of
    // returning an empty list.
    _mockMvc.perform(get(PATH + "wiki").with(httpBasic("user", "user")))
        .andExpect(status().isInternalServerError())
        .andExpect(content().json("{\"message\":\"IllegalStateException: Invalid app id wiki\"}"));
  }
}
