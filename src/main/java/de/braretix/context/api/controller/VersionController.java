/*
 * Lets a frontend ask whether its version matches the server's. The "version" query parameter is
 * compared with JucoServerVersionService's current version, and the answer is returned as a bare
 * boolean.
 */
package de.braretix.context.api.controller;

import de.braretix.onx.server.business.JucoServerVersionService;
import de.braretix.onx.server.model.JucoVersion;

import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@ParametersAreNonnullByDefault
@RestController
public class VersionController {

    private final JucoServerVersionService _versionService;

    public VersionController(JucoServerVersionService versionService) {
        _versionService = versionService;
    }

    @GetMapping(path = UP_TO_DATE_VERSION_PATH)
    public boolean upToDate(@RequestParam(value = FRONTEND_VERSION_PROPERTY) String frontendVersion) {
        // Returns true only when the comparison reports equality with build numbers ignored, so
        // versions that differ only in build number count as up to date.
        return JucoVersion.compareWithoutBuildNumber(_versionService.getCurrentVersion(), frontendVersion) == 0;
    }

    static final String UP_TO_DATE_VERSION_PATH = "/context/api/v1/upToDateVersion";
    static final String FRONTEND_VERSION_PROPERTY = "version";
}
