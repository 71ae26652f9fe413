// Stand-in for the platform's tenant id.
package de.braretix.onx.container.shared.model;

import de.braretix.onx.common.server.model.IdType;

import java.util.Optional;

public class TenantId extends GlobalId {

  public TenantId(final long id) {
    super(IdType.TENANT_ID, id);
  }

  /**
   * @return the tenant id, empty for any text that is not one
   */
  public static Optional<TenantId> parse(final String text) {
    final Long id = parseId(text);
    return text.startsWith(prefix(IdType.TENANT_ID)) && id != null ? Optional.of(new TenantId(id)) : Optional.empty();
  }
}
