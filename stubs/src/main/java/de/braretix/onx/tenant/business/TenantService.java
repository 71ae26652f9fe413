// Stand-in for the platform's tenant service: two seeded tenants, their members and each person's current tenant, held in memory.
package de.braretix.onx.tenant.business;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import de.braretix.onx.authorization.business.AuthorizationContext;
import de.braretix.onx.common.shared.model.PersonId;
import de.braretix.onx.container.shared.model.TenantId;
import de.braretix.onx.tenant.integration.persistence.model.Tenant;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.CheckForNull;

import org.springframework.stereotype.Service;

@Service
public class TenantService {

  private static final TenantId TENANT_1 = new TenantId(1);
  private static final TenantId TENANT_2 = new TenantId(2);

  private final ImmutableMap<TenantId, Tenant> _tenants = ImmutableMap.of(
      TENANT_1, new Tenant(TENANT_1, "Acme & Sons", "acme-logo"),
      TENANT_2, new Tenant(TENANT_2, "Globex", null));

  private final ImmutableMap<PersonId, ImmutableList<TenantId>> _memberships = ImmutableMap.of(
      new PersonId("admin"), ImmutableList.of(TENANT_1, TENANT_2),
      new PersonId("user"), ImmutableList.of(TENANT_1));

  private final Map<PersonId, TenantId> _currentTenants = new ConcurrentHashMap<>();

  public Optional<Tenant> getTenantById(final TenantId tenantId) {
    return Optional.ofNullable(_tenants.get(tenantId));
  }

  /**
   * @return false for an unknown tenant or one the person does not belong to, else true with the
   * tenant recorded as the person's current one
   */
  public boolean switchToTenant(final AuthorizationContext authContext, final TenantId tenantId) {
    final PersonId personId = authContext.getUserId();
    if (!_memberships.getOrDefault(personId, ImmutableList.of()).contains(tenantId)) {
      return false;
    }
    _currentTenants.put(personId, tenantId);
    return true;
  }

  /**
   * @return the tenant the person works in, at first the first of the person's tenants; null for
   * a person of no tenant
   */
  @CheckForNull
  public TenantId getCurrentTenantId(final PersonId personId) {
    final ImmutableList<TenantId> tenants = _memberships.getOrDefault(personId, ImmutableList.of());
    return _currentTenants.getOrDefault(personId, tenants.isEmpty() ? null : tenants.get(0));
  }
}
