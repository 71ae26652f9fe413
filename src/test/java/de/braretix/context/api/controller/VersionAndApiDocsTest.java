/*
 * Checks the version check endpoint and the Swagger document of the contextApi group. A version is
 * up to date when every part but the last matches the running version. The API docs must list
 * exactly the context paths, with only the parameters a client sends itself.
 */
package de.braretix.context.api.controller;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.aMapWithSize;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.hasKey;
import static org.hamcrest.Matchers.not;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Starts the whole application, as the README's start command does.
 */
@SpringBootTest
@AutoConfigureMockMvc
class VersionAndApiDocsTest {

  private static final String VERSION = "/context/api/v1/upToDateVersion";

  @Autowired
  private MockMvc _mockMvc;

  @Test
  void versionIsUpToDateWhenAllButTheBuildNumberMatch() throws Exception {
    _mockMvc.perform(get(VERSION).param("version", "1.4.2.5").with(httpBasic("user", "user")))
        .andExpect(content().string("true"));
    // A different third part, or a version with only three parts, is not up to date, whether older
    // or newer.
    for (final String olderOrNewer : new String[] {"1.4.3.117", "1.3.9"}) {
      _mockMvc.perform(get(VERSION).param("version", olderOrNewer).with(httpBasic("user", "user")))
          .andExpect(content().string("false"));
    }
    // A non-numeric version fails with 500 instead of answering false.
    _mockMvc.perform(get(VERSION).param("version", "abc").with(httpBasic("user", "user")))
        .andExpect(status().isInternalServerError())
        .andExpect(jsonPath("$.message").exists());
  }

  @Test
  void apiDocsListEveryContextPath() throws Exception {
    // The prefix shared by all paths expected in the document.
    final String v1 = "/context/api/v1/";
    _mockMvc.perform(get("/v2/api-docs").param("group", "contextApi").with(httpBasic("user", "user")))
        .andExpect(status().isOk())
        .andExpect(jsonPath("$.swagger").value("2.0"))
        .andExpect(jsonPath("$.paths").value(allOf(
            aMapWithSize(12),
            not(hasKey("/error")),
            hasKey(v1 + "appConfig/visibilities/{role}"),
            hasKey(v1 + "entityTypeAppMapping/mapping/{entityType}"),
            hasKey(v1 + "homeScreen/homeScreenApps"),
            hasKey(v1 + "tenant/change"),
            hasKey(v1 + "theme/tenant-theme"),
            hasKey(v1 + "upToDateVersion"))))
        .andExpect(jsonPath("$.tags[*].name", hasItems("App Configurations", "EntityType To App Mappings", "Home Screen", "Tenant", "Theme")))
        .andExpect(jsonPath("$.paths['" + v1 + "appConfig/visibilities'].put.parameters[?(@.in == 'body')].schema.additionalProperties['$ref']")
            .value(hasItems("#/definitions/WildcardType")))
        .andExpect(jsonPath("$.paths.*.*.parameters[?(@.name in ['locale', 'optionalTenantId.present'])]").value(empty()))
        .andExpect(jsonPath("$.paths['" + v1 + "tenant/change'].put.parameters[*].name").value(contains("tenantId")))
        .andExpect(jsonPath("$.paths['" + v1 + "homeScreen/homeScreenApps'].get.parameters").doesNotExist());
  }
}
