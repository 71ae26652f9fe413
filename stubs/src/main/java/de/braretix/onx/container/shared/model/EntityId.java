// Stand-in for the platform's entity id.
package de.braretix.onx.container.shared.model;

import de.braretix.onx.common.server.model.IdType;

public class EntityId extends GlobalId {

  public EntityId(final long id) {
    super(IdType.ENTITY_ID, id);
  }
}
