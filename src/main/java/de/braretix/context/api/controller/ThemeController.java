/*
 * Serves theme lookups over HTTP under /context/api/v1/theme. One endpoint fetches a theme by the
 * ID in the path and the other fetches the theme for the caller's tenant; both delegate to
 * ContextThemeService and pass along the caller's AuthorizationContext. Each result goes through
 * InvalidIdServiceException.check before it is returned. Exceptions that escape either method are
 * turned into JustContextError responses by JustContextExceptionHandlingControllerAdvice, whose
 * package scope covers this class.
 */
package de.braretix.context.api.controller;

import com.ellebex.toro.common.shared.model.InvalidIdServiceException;

import de.braretix.context.api.business.ContextThemeService;
import de.braretix.context.api.controller.config.SwaggerConfig;
import de.braretix.context.api.model.ContextTheme;
import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.design.shared.model.ThemeId;

import io.swagger.annotations.Api;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * The explicit name registers this bean as JustContextThemeController instead of the default name
 * Spring derives from the class name.
 */
@RestController("JustContextThemeController")
@ParametersAreNonnullByDefault
@RequestMapping(
                path = "/context/api/v1/theme")
@Api(
        tags = "Theme")
public class ThemeController {

    @Autowired
    public ThemeController(final ContextThemeService themeService) {

        // The service is the controller's only state; it is set once here and used by every
        // request.
        _themeService = themeService;
    }

    /**
     * The themeId segment is turned into a ThemeId by the editor in JustContextApiIdCustomEditors,
     * which rejects text without the theme ID prefix and delimiter by throwing
     * IllegalArgumentException. No dedicated handler in the exception advice matches the resulting
     * conversion failure, so it reaches the catch-all handler and is answered with 500, not 404.
     */
    @RequestMapping(
                    value = "/{themeId}",
                    method = RequestMethod.GET)
    @io.swagger.annotations.ApiOperation(
                    value = "Get theme with the given themeId. "
                                    +
                                    "If no tenantId is defined, we will use the default tenantId of the current user.",
                    authorizations = @io.swagger.annotations.Authorization(
                                    value = SwaggerConfig.OAUTH_SCHEME))
    @io.swagger.annotations.ApiResponses({@io.swagger.annotations.ApiResponse(
                    code = 200,
                    message = "success - context is returned"),
            @io.swagger.annotations.ApiResponse(
                            code = 404,
                            message = "theme not found"),
            @io.swagger.annotations.ApiResponse(
                            code = 500,
                            message = "fatal error - some internal error")})
    @Nonnull
    public ContextTheme getTheme(@PathVariable("themeId")
    final ThemeId themeId,
                                 @AuthorizedContext
                                 final AuthorizationContext authContext) {

        // An InvalidIdServiceException raised here becomes a 404 with a JustContextError body
        // through JustContextExceptionHandlingControllerAdvice.
        return InvalidIdServiceException.check(_themeService.getThemeById(themeId, authContext));
    }

    /**
     * This endpoint takes no path or query input, so ContextThemeService chooses which tenant's
     * theme to return from the authorization context alone.
     */
    @RequestMapping(
                    value = "/tenant-theme",
                    method = RequestMethod.GET)
    @io.swagger.annotations.ApiOperation(
                    value = "Get theme with the given tenant id.",
                    authorizations = @io.swagger.annotations.Authorization(
                                    value = SwaggerConfig.OAUTH_SCHEME))
    @io.swagger.annotations.ApiResponses({@io.swagger.annotations.ApiResponse(
                    code = 200,
                    message = "success - context is returned"),
            @io.swagger.annotations.ApiResponse(
                            code = 404,
                            message = "theme not found"),
            @io.swagger.annotations.ApiResponse(
                            code = 500,
                            message = "fatal error - some internal error")})
    @Nonnull
    public ContextTheme getTenantTheme(@AuthorizedContext
    final AuthorizationContext authContext) {

        // This uses the same guard as getTheme, so a lookup that fails the check here gives the
        // same 404 JustContextError.
        return InvalidIdServiceException.check(_themeService.getTheme(authContext));
    }

    private final ContextThemeService _themeService;
}
