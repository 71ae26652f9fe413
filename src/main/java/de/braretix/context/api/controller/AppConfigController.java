/*
 * REST endpoints under /context/api/v1/appConfig that read and replace system-wide app
 * configurations and per-role initial app visibilities, plus one endpoint listing the apps
 * available to the caller. Every handler except getAvailableApps first checks
 * ADMIN_SYSTEM_ADMINISTRATION on the injected authorization context, then delegates to the single
 * shared AppConfigService. Write handlers store through the service and answer with a fresh read,
 * not the request body. Visibility data is a table keyed by role and app id: the role-scoped
 * endpoints address one row of it, and an optional tenantId chooses which table the service uses.
 */
package de.braretix.context.api.controller;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import de.braretix.onx.appswitcher.business.AppConfigService;
import de.braretix.onx.appswitcher.model.AppConfig;
import de.braretix.onx.appswitcher.model.UserAppConfig;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.business.configfile.model.InitialVisibility;
import de.braretix.onx.common.shared.model.action.StaticAction;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.permission.client.model.Role;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/context/api/v1/appConfig")
@Api(tags = "App Configurations")
public class AppConfigController {


    /**
     * Sole collaborator: every handler reads from or writes to it, so the controller keeps no
     * configuration state of its own between requests.
     */
    private final AppConfigService _appConfigService;

    @Autowired
    public AppConfigController(final AppConfigService appConfigService) {
        _appConfigService = appConfigService;
    }


    /**
     * Returns the full list as the service holds it, with no filtering by tenant or role; access
     * is limited only by the system administration check.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/apps")
    @ApiOperation(value = "Get all app configurations. This is the system wide configuration, only accessible by system administrators.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - app configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableList<AppConfig> getAppConfigs(@AuthorizedContext final AuthorizationContext authContext) {
        // Placed before the service call so the permission decision is made before any
        // configuration is read.
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        return _appConfigService.getAllAppConfigs();
    }


    /**
     * Replaces the whole set of app configurations with the request body, then reads them back, so
     * the response shows what the service kept rather than an echo of the input.
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/apps")
    @ApiOperation(value = "Set the app configurations and return the new app configurations",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - app configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableList<AppConfig> setAppConfigs(@RequestBody final ImmutableList<AppConfig> newAppConfigs,
                                                  @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        // The write must come before the read below; swapping them would return the configurations
        // as they were before this request.
        _appConfigService.setAllAppConfigs(newAppConfigs);
        return _appConfigService.getAllAppConfigs();
    }

    /**
     * tenantId is null when the query parameter is absent and is handed to the service unchanged;
     * per the operation description that selects the tenant-independent visibilities. Rows are
     * roles, columns are app ids, and cells are initial visibilities.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/visibilities")
    @ApiOperation(value = "Get the app initial visibility configurations for the given tenantId.\n"
            + "If no tenantId is defined, we will return the tenant independent app initial visibility configurations.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - app visibility configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableTable<Role, AppId, InitialVisibility> getInitialAppVisibilityConfigurations(@RequestParam(value = "tenantId", required = false) @Nullable final TenantId tenantId,
                                                                                                @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        return _appConfigService.getInitialAppVisibilityConfigsByTenant(tenantId);
    }

    /**
     * Accepts the visibilities as a nested map, role to (app id to visibility), which is the JSON
     * shape a client sends. They are stored as a table for the same tenant selection as the GET.
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/visibilities")
    @ApiOperation(value = "Set the app initial visibility configurations for the given tenantId.\n"
            + "If no tenantId is defined, we will set the tenant independent app initial visibility configurations.\n",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - app visibility configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableTable<Role, AppId, InitialVisibility> setInitialAppVisibilityConfigurations(@RequestParam(value = "tenantId", required = false) @Nullable final TenantId tenantId,
                                                                                                @RequestBody final ImmutableMap<Role, ImmutableMap<AppId, InitialVisibility>> newVisibilityConfigs,
                                                                                                @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        // The nested body is flattened by convertToTable before the service sees it. The same
        // tenantId is then used for the read-back, so the response covers exactly the tenant scope
        // just written.
        _appConfigService.setInitialAppVisibilityConfigsByTenant(tenantId, convertToTable(newVisibilityConfigs));
        return _appConfigService.getInitialAppVisibilityConfigsByTenant(tenantId);
    }

    /**
     * Flattens a map of rows into an immutable table with one cell per inner entry. Example: {R1:
     * {a: v1, b: v2}, R2: {}} gives the cells (R1, a, v1) and (R1, b, v2); R2 has no cells and so
     * does not appear among the table's rows. An empty map yields an empty table. Keys are unique
     * at both map levels, so no (row, column) pair can repeat and the builder's duplicate-cell
     * failure cannot arise here.
     */
    @Nonnull
    private static <R, C, V> ImmutableTable<R, C, V> convertToTable(final ImmutableMap<R, ImmutableMap<C, V>> data) {
        ImmutableTable.Builder<R, C, V> builder = ImmutableTable.builder();
        for (Map.Entry<R, ImmutableMap<C, V>> rowEntry : data.entrySet()) {
            for (Map.Entry<C, V> columnEntry : rowEntry.getValue().entrySet()) {
                // Cells are added in map iteration order, which the immutable maps keep as
                // insertion order, so the table's row and column order follows the request body.
                builder.put(rowEntry.getKey(), columnEntry.getKey(), columnEntry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Reads the whole table for the selected tenant and returns only the row of the given role.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/visibilities/{role}")
    @ApiOperation(value = "Get the app initial visibility configurations for the given role and tenantId.\n"
            + "If no tenentId is defined, we will return the tenant independant app initial visibility configurations.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - app visibility configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableMap<AppId, InitialVisibility> getInitialAppVisibilityConfigurationsByRoleAndTenant(@PathVariable("role") final String roleAsString,
                                                                                                       @RequestParam(value = "tenantId", required = false) @Nullable final TenantId tenantId,
                                                                                                       @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        // Role.create turns the path segment into the row key. row() on an immutable table returns
        // an empty map when that role has no cells, so a role absent from the table yields {}
        // rather than an error.
        return _appConfigService.getInitialAppVisibilityConfigsByTenant(tenantId).row(Role.create(roleAsString));
    }

    /**
     * Writes one role's visibilities for the selected tenant through a dedicated service call,
     * then returns that role's row from a fresh read of the tenant's table.
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/visibilities/{role}")
    @ApiOperation(value = "Set the app initial visibility configurations for the given role and tenantId.\n"
            + "If no tenentId is defined, we will set the tenant independant app initial visibility configurations.\n",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - new app visibility configurations returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableMap<AppId, InitialVisibility> setInitialAppVisibilityConfigurationsByRoleAndTenant(@PathVariable("role") final String roleAsString,
                                                                                                       @RequestParam(value = "tenantId", required = false) @Nullable final TenantId tenantId,
                                                                                                       @RequestBody final ImmutableMap<AppId, InitialVisibility> newRoleVisibilityConfigs,
                                                                                                       @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        // Built once and reused for both the write and the read-back, so both address the same row
        // key.
        Role role = Role.create(roleAsString);
        _appConfigService.setInitialAppVisibilityConfigsForRoleAndTenant(role, tenantId, newRoleVisibilityConfigs);
        return _appConfigService.getInitialAppVisibilityConfigsByTenant(tenantId).row(role);
    }

    /**
     * Has no administration check: any caller reaching this handler gets the apps the service
     * derives from their own authorization context. It declares no tenantId parameter, so only
     * that context is passed on.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/availableApps")
    @ApiOperation(value = "Get all available apps for the current user and the given tenantId. If no tenantId is defined, "
            + "the default tenantId of the current user will be used.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - All available apps of the current user returned"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableList<UserAppConfig> getAvailableApps(@AuthorizedContext final AuthorizationContext authContext) {
        return _appConfigService.getAvailableAppConfigs(authContext);
    }
}
