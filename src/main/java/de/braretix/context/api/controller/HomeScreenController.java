/*
 * REST endpoints under /context/api/v1/homeScreen that read and replace the calling user's home
 * screen apps, held as a list of lists of app ids. Both handlers require a user id on the
 * authorization context and pass that same context to HomeScreenService, so the user is identified
 * by the context and not by the request body. The write handler then reads back, so the response
 * shows the stored state.
 */
package de.braretix.context.api.controller;

import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.google.common.collect.ImmutableList;

import de.braretix.context.api.business.HomeScreenService;
import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.common.shared.model.PersonId;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ParametersAreNonnullByDefault
@RequestMapping(path = "/context/api/v1/homeScreen")
@Api(tags = "Home Screen")
public class HomeScreenController {

    /**
     * Shared by both handlers; the controller keeps no per-user state of its own.
     */
    private final HomeScreenService _homeScreenService;

    @Autowired
    public HomeScreenController(final HomeScreenService homeScreenService) {
        _homeScreenService = homeScreenService;
    }

    @RequestMapping(method = RequestMethod.GET, path = "/homeScreenApps")
    @ApiOperation(value = "Get the apps the current user has placed on their home screen",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - the home screen apps have been returned"),
            @ApiResponse(code = 403, message = "not authorized"),
            @ApiResponse(code = 500, message = "fatal error - some internal error occurred")
    })
    @Nonnull
    public ImmutableList<ImmutableList<AppId>> getHomeScreenApps(@AuthorizedContext final AuthorizationContext authContext) {
        // Runs before the service is touched, so a caller without a user id never reaches it.
        checkAuthenticated(authContext);
        return _homeScreenService.getHomeScreenApps(authContext);
    }

    @RequestMapping(method = RequestMethod.PUT, path = "/homeScreenApps")
    @ApiOperation(value = "Updates the apps the current user placed on their home screen",
            authorizations = @Authorization(value = "oauth2"))
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "success - the home screen apps have been updated"),
            @ApiResponse(code = 403, message = "not authorized"),
            @ApiResponse(code = 500, message = "fatal error - some internal error occurred")
    })
    @Nonnull
    public ImmutableList<ImmutableList<AppId>> setHomeScreenApps(@RequestBody final ImmutableList<ImmutableList<AppId>> homeScreenApps,
                                                                 @AuthorizedContext final AuthorizationContext authContext) {
        checkAuthenticated(authContext);
        // The whole nested list replaces the stored one. The response is a second read after the
        // write rather than the request body.
        _homeScreenService.setHomeScreenApps(authContext, homeScreenApps);
        return _homeScreenService.getHomeScreenApps(authContext);
    }

    /**
     * Only confirms that a user id is present; it checks no permission. A null id raises
     * NotLoggedInException, the only failure this controller raises itself.
     */
    private void checkAuthenticated(final AuthorizationContext authContext) {
        PersonId personId = authContext.getUserId();
        if (personId == null) {
            throw new NotLoggedInException("User must be authenticated to access this API.");
        }
    }
}
