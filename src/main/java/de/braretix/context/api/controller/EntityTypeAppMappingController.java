/*
 * REST endpoints under /context/api/v1/entityTypeAppMapping that read and set which app an entity
 * type maps to, and list the entity types mapped to a given app. Entity types are validated
 * against the activated entity types from EntityConfigService before the mapping service is used.
 * App ids in the lookup endpoint are resolved to a CoreApp first. The two mapping endpoints
 * require ADMIN_SYSTEM_ADMINISTRATION; the per-app lookup performs no permission check.
 */
package de.braretix.context.api.controller;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.business.configfile.EntityConfigService;
import de.braretix.onx.common.shared.model.action.StaticAction;
import de.braretix.onx.container.business.EntityTypeAppMappingService;
import de.braretix.onx.container.shared.model.EntityType;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/context/api/v1/entityTypeAppMapping")
@Api(tags = "EntityType To App Mappings")
public class EntityTypeAppMappingController {


    /**
     * Holds the mapping itself; this controller only validates input and forwards to it.
     */
    private final EntityTypeAppMappingService _entityTypeAppMappingService;

    /**
     * Used only as the source of valid entity types in assertValidEntityType.
     */
    private final EntityConfigService _entityConfigService;

    @Autowired
    public EntityTypeAppMappingController(final EntityTypeAppMappingService entityTypeAppMappingService,
                                          final EntityConfigService entityConfigService) {
        _entityTypeAppMappingService = entityTypeAppMappingService;
        _entityConfigService = entityConfigService;
    }

    /**
     * Permission check, validation and lookup run in that order, so an entity type outside the
     * activated ones fails with IllegalArgumentException before the mapping service is asked. The
     * service returns an app object, and only its AppId is sent back.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/mapping/{entityType}")
    @ResponseBody
    @ApiOperation(value = "Get configured mapping for given entity type.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - mapping returned"),
            @ApiResponse(code = 500, message = "entity type not known"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public AppId getEntityTypeAppMapping(@PathVariable("entityType") final EntityType entityType,
                                         @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        assertValidEntityType(entityType);
        return _entityTypeAppMappingService.getAppForEntityType(entityType).getAppId();
    }

    /**
     * Only the entity type is validated here. The app id from the request body goes to the service
     * as is, and the method returns no body.
     */
    @RequestMapping(method = RequestMethod.PUT, path = "/mapping/{entityType}")
    @ApiOperation(value = "Set app mapping for given entity type.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - mapping returned"),
            @ApiResponse(code = 500, message = "entity type or appId not known"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    public void setEntityTypeAppMapping(@PathVariable("entityType") final EntityType entityType,
                                        @RequestBody final AppId appId,
                                        @AuthorizedContext final AuthorizationContext authContext) {
        authContext.check(StaticAction.ADMIN_SYSTEM_ADMINISTRATION);
        assertValidEntityType(entityType);
        _entityTypeAppMappingService.setAppForEntityType(entityType, appId);
    }

    /**
     * Unlike the mapping endpoints, this handler takes no authorization context and skips the
     * entity type check; its only validation is resolving the app id.
     */
    @RequestMapping(method = RequestMethod.GET, path = "/{appId}")
    @ResponseBody
    @ApiOperation(value = "Get corresponding entity types for the given app.",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - mapping returned"),
            @ApiResponse(code = 500, message = "appId not known"),
            @ApiResponse(code = 403, message = "not authorized")
    })
    @Nonnull
    public ImmutableSet<EntityType> getEntityTypesForApp(@PathVariable("appId") final AppId appId) {
        // getAppById throws IllegalStateException for an id with no CoreApp, so the service always
        // receives a non-null app.
        return _entityTypeAppMappingService.getEntityTypesForApp(getAppById(appId));
    }

    /**
     * Converts {@link AppId} to according {@link CoreApp}.
     *
     * @param appId app id
     * @return corresponding core app
     * @throws IllegalStateException in case of invalid app id
     */
    @Nonnull
    private CoreApp getAppById(@Nonnull final AppId appId) {
        final CoreApp coreApp = CoreApp.byAppId(appId);
        if (coreApp == null) {
            throw new IllegalStateException("Invalid app id " + appId);
        }
        return coreApp;
    }

    /**
     * Accepts only entity types present in the list of activated types; the list's order plays no
     * part here, only membership. Anything else throws IllegalArgumentException carrying the
     * rejected value.
     */
    private void assertValidEntityType(final EntityType entityType) {
        if (!_entityConfigService.getOrderedActivatedEntityTypes().contains(entityType)) {
            throw new IllegalArgumentException("Invalid entity type " + entityType);
        }
    }
}
