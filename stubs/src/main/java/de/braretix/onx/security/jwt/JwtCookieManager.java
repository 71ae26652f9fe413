// Stand-in for the platform's login token cookie: after a tenant switch it sets a cookie "tenant" with the person's current tenant.
package de.braretix.onx.security.jwt;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.tenant.business.TenantService;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Component;

@Component
public class JwtCookieManager {

  private final TenantService _tenantService;

  public JwtCookieManager(final TenantService tenantService) {
    _tenantService = tenantService;
  }

  public void autoLoginNewTenant(final HttpServletRequest request, final HttpServletResponse response,
                                 final Authentication authentication) {
    final Cookie cookie = new Cookie("tenant", String.valueOf(_tenantService.getCurrentTenantId(new PersonId(authentication.getName()))));
    cookie.setPath("/");
    cookie.setHttpOnly(true);
    response.addCookie(cookie);
  }
}
