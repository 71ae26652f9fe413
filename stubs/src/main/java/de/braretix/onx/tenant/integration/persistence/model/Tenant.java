// Stand-in for the platform's stored tenant.
package de.braretix.onx.tenant.integration.persistence.model;

import de.braretix.onx.container.shared.model.TenantId;

import javax.annotation.CheckForNull;
import javax.annotation.Nullable;

public class Tenant {

  private final TenantId _id;
  private final String _name;
  private final String _logoId;

  public Tenant(final TenantId id, final String name, @Nullable final String logoId) {
    _id = id;
    _name = name;
    _logoId = logoId;
  }

  public TenantId getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  @CheckForNull
  public String getLogoId() {
    return _logoId;
  }
}
