// Stand-in for the platform's authorization context: who calls, in which tenant, with which roles.
package de.braretix.onx.authorization.business;

import com.ellebex.toro.common.shared.model.NotLoggedInException;
import com.ellebex.toro.common.shared.model.PermissionDeniedException;
import com.google.common.collect.ImmutableSet;

import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.common.shared.model.action.StaticAction;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.permission.client.model.Role;

import java.util.Optional;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class AuthorizationContext {

  private final PersonId _userId;
  private final TenantId _tenantId;
  private final String _locale;
  private final ImmutableSet<Role> _roles;

  public AuthorizationContext(@Nullable final PersonId userId, @Nullable final TenantId tenantId,
                              final String locale, final ImmutableSet<Role> roles) {
    _userId = userId;
    _tenantId = tenantId;
    _locale = locale;
    _roles = roles;
  }

  @CheckForNull
  public PersonId getUserId() {
    return _userId;
  }

  @CheckForNull
  public TenantId getTenantId() {
    return _tenantId;
  }

  public Optional<TenantId> getOptionalTenantId() {
    return Optional.ofNullable(_tenantId);
  }

  public String getLocale() {
    return _locale;
  }

  public ImmutableSet<Role> getRoles() {
    return _roles;
  }

  /**
   * @throws NotLoggedInException without a user
   * @throws PermissionDeniedException when none of the user's roles grants the action
   */
  public void check(final StaticAction action) {
    if (_userId == null) {
      throw new NotLoggedInException("User must be authenticated to access this API.");
    }
    if (!_roles.contains(action.getGrantingRole())) {
      throw new PermissionDeniedException(_userId + " is not granted " + action);
    }
  }
}
