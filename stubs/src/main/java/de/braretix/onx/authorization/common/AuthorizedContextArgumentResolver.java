// Stand-in for the platform's sign-in: builds the AuthorizationContext of the signed-in user.
package de.braretix.onx.authorization.common;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.tenant.business.TenantService;
import de.braretix.permission.client.model.Role;

import org.springframework.core.MethodParameter;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class AuthorizedContextArgumentResolver implements HandlerMethodArgumentResolver {

  private static final String ROLE_PREFIX = "ROLE_";

  private final TenantService _tenantService;

  public AuthorizedContextArgumentResolver(final TenantService tenantService) {
    _tenantService = tenantService;
  }

  @Override
  public boolean supportsParameter(final MethodParameter parameter) {
    return parameter.hasParameterAnnotation(AuthorizedContext.class)
        && AuthorizationContext.class.equals(parameter.getParameterType());
  }

  @Override
  public AuthorizationContext resolveArgument(final MethodParameter parameter, final ModelAndViewContainer mavContainer,
                                              final NativeWebRequest webRequest, final WebDataBinderFactory binderFactory) {
    final String locale = webRequest.getLocale().toLanguageTag();
    final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
    if (authentication == null || authentication instanceof AnonymousAuthenticationToken
        || !authentication.isAuthenticated()) {
      return new AuthorizationContext(null, null, locale, ImmutableSet.of());
    }
    final PersonId personId = new PersonId(authentication.getName());
    final ImmutableSet<Role> roles = authentication.getAuthorities().stream()
        .map(GrantedAuthority::getAuthority)
        .map(authority -> Role.create(authority.startsWith(ROLE_PREFIX) ? authority.substring(ROLE_PREFIX.length()) : authority))
        .collect(ImmutableSet.toImmutableSet());
    return new AuthorizationContext(personId, _tenantService.getCurrentTenantId(personId), locale, roles);
  }
}
