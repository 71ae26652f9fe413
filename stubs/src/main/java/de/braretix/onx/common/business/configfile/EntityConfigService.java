// Stand-in for the platform's entity configuration: every entity type but NOTE is activated.
package de.braretix.onx.common.business.configfile;

import com.google.common.collect.ImmutableList;

import de.braretix.onx.container.shared.model.EntityType;

import org.springframework.stereotype.Service;

@Service
public class EntityConfigService {

  private static final ImmutableList<EntityType> ACTIVATED_ENTITY_TYPES = ImmutableList.of(
      EntityType.TASK, EntityType.APPOINTMENT, EntityType.DOCUMENT, EntityType.CONTACT);

  public ImmutableList<EntityType> getOrderedActivatedEntityTypes() {
    return ACTIVATED_ENTITY_TYPES;
  }
}
