/*
 * REST endpoints under /context/api/v1/tenant for reading the caller's current tenant and
 * switching to another one. The read comes straight from the authorization context. The switch
 * asks TenantService first and, only when it reports success, has JwtCookieManager log the user in
 * for the new tenant using the request, the response and the current Spring Security
 * authentication.
 */
package de.braretix.context.api.controller;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.authorization.common.AuthorizedContext;
import de.braretix.onx.container.shared.model.EntityId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.security.jwt.JwtCookieManager;
import de.braretix.onx.tenant.business.TenantService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/context/api/v1/tenant")
@ParametersAreNonnullByDefault
@Api(tags = "Tenant")
public class TenantController {

    private final TenantService _tenantService;
    private final JwtCookieManager _jwtCookieManager;

    @Autowired
    public TenantController(final TenantService tenantService, final JwtCookieManager jwtCookieManager) {
        _tenantService = tenantService;
        _jwtCookieManager = jwtCookieManager;
    }

    @ApiOperation(value = "Get current tenant id for the authorized user. The entityId parameter is ignored and only kept for backwards compatibility.",
            authorizations = @Authorization(value = "oauth2"))
    @RequestMapping(method = RequestMethod.GET)
    @Deprecated
    @CheckForNull
    public TenantId getCurrentTenantId(@Nullable @RequestParam(name = "rootEntityId", required = false) final EntityId entityId,
                                       @AuthorizedContext final AuthorizationContext authContext) {
        return authContext.getTenantId();
    }

    @ApiOperation(value = "Switch tenant to given id",
            authorizations = @Authorization(value = "oauth2"))
    @RequestMapping(method = RequestMethod.PUT, path = "/change")
    @CheckForNull
    public ResponseEntity<String> switchToTenant(@RequestParam final TenantId tenantId,
                                                 @AuthorizedContext final AuthorizationContext authContext,
                                                 final HttpServletRequest request,
                                                 final HttpServletResponse response) {
        // The boolean result decides the response: true leads to the cookie re-login and a 200,
        // false to a 500 with no body.
        boolean switchedSuccessfully = _tenantService.switchToTenant(authContext, tenantId);
        if (switchedSuccessfully) {
            // The authentication is taken from the thread's security context at this point, after
            // the switch. It is handed over together with the request and response so the cookie
            // manager can act on them.
            _jwtCookieManager.autoLoginNewTenant(request, response, SecurityContextHolder.getContext().getAuthentication());
            return new ResponseEntity<>(HttpStatus.OK);
        } else {
            return new ResponseEntity<>(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
