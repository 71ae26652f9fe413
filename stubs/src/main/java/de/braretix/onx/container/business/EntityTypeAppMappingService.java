// Stand-in for the platform's mapping of entity types to the core apps that show them, held in memory.
package de.braretix.onx.container.business;

import com.google.common.collect.ImmutableSet;

import de.braretix.onx.appswitcher.shared.model.AppId;
import de.braretix.onx.appswitcher.shared.model.CoreApp;
import de.braretix.onx.container.shared.model.EntityType;

import java.util.EnumMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class EntityTypeAppMappingService {

  private final Map<EntityType, CoreApp> _appsByEntityType = new EnumMap<>(Map.of(
      EntityType.TASK, CoreApp.TASKS,
      EntityType.APPOINTMENT, CoreApp.CALENDAR,
      EntityType.DOCUMENT, CoreApp.DOCUMENTS,
      EntityType.CONTACT, CoreApp.CONTACTS));

  public synchronized CoreApp getAppForEntityType(final EntityType entityType) {
    return _appsByEntityType.get(entityType);
  }

  /**
   * @throws IllegalArgumentException when the app id names no core app
   */
  public synchronized void setAppForEntityType(final EntityType entityType, final AppId appId) {
    final CoreApp coreApp = CoreApp.byAppId(appId);
    if (coreApp == null) {
      throw new IllegalArgumentException("Invalid app id " + appId);
    }
    _appsByEntityType.put(entityType, coreApp);
  }

  public synchronized ImmutableSet<EntityType> getEntityTypesForApp(final CoreApp coreApp) {
    return _appsByEntityType.entrySet().stream()
        .filter(entry -> entry.getValue() == coreApp)
        .map(Map.Entry::getKey)
        .collect(ImmutableSet.toImmutableSet());
  }
}
